/*
 * Schema step from version 11 to 12 that adds an integer out_of_quota_policy column to workspec;
 * DEFAULT 0 fills existing rows so NOT NULL holds.
 */
package unnamed;

public final class MigrationV11ToV12 extends pf2 {
    public static final MigrationV11ToV12 MIGRATION_11_12;

    public MigrationV11ToV12(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void b(fr3 database) {
        database.getClass();
        database.y("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
    static {
        MIGRATION_11_12 = new MigrationV11ToV12(11, 12);
    }
}
