/*
 * Event types with fixed numbers, returned by getNumber: unknown is 0, session start is 1.
 */
package unnamed;

public enum EventType implements EnumWithNumber {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    public final int number;

    EventType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return number;
    }
}
