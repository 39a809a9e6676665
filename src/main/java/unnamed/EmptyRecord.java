/*
 * RecordBase subclass whose protected constructor passes null for all nine superclass arguments.
 */
package unnamed;

public final class EmptyRecord extends RecordBase {
    protected EmptyRecord() {
        super(null, null, null, null, null, null, null, null, null);
    }
}
