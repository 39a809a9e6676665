/*
 * Failure callback that logs a warning under the tag FlagStore, with the store's configPackageName
 * and the throwable, and then returns null.
 */
package unnamed;

import android.util.Log;

public final class FlagCommitFailureHandler implements ApplyFunction {
    public final PhenotypeFlags store;

    public FlagCommitFailureHandler(PhenotypeFlags store) {
        this.store = store;
    }

    @Override
    public final Object apply(Object thrown) {
        Throwable throwable = (Throwable) thrown;
        // String.valueOf turns a null package name into the text "null", so concat cannot throw.
        String str = String.valueOf(this.store.configPackageName);
        Log.w("FlagStore", "Failed to commit to updated flags for ".concat(str), throwable);
        return null;
    }
}
