package unnamed;

/**
 * One session_detail row: the stored summary JSON of the charging session that started at startTime.
 */
public final class SessionEntity {
    public final String json;
    public final long startTime;

    public SessionEntity(String json, long startTime) {
        this.json = json;
        this.startTime = startTime;
    }
}
