/*
 * Maps a value according to kind. Kind 0 returns a SourceRecord's value. Kind 1 accepts a
 * Throwable and returns null. Any other kind returns RESULT_UPDATED whatever the input.
 */
package unnamed;

import ads_mobile_sdk.UpdateResult;

public final class ValueMapper implements ValueFunction {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.ValueFunction
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return ((SourceRecord) obj).value;
            case 1:
                Throwable th = (Throwable) obj;
                return null;
            default:
                return UpdateResult.RESULT_UPDATED;
        }
    }
}
