/*
 * Passes a fixed interface descriptor up to ui6 and holds the supplied bt3 callback.
 */
package unnamed;

public final class StorageInfoCallbacksStub extends ui6 {
    public final bt3 callback;


    public StorageInfoCallbacksStub(ii6 stubConfig, bt3 callback) {
        super("com.google.android.gms.phenotype.internal.IGetStorageInfoCallbacks");
        this.callback = callback;
    }
}
