package unnamed;

import androidx.datastore.DataStoreFile;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

public final class DataStoreFactory extends Lambda implements Function0 {

    public final Context context;

    public final DataStoreHolder config;

    public DataStoreFactory(Context context, DataStoreHolder dataStoreHolder) {
        super(0);
        this.context = context;
        this.config = dataStoreHolder;
    }

    /**
     * The file name is the configured name plus ".preferences_pb", e.g. "settings" becomes
     * "settings.preferences_pb".
     */
    @Override
    public final Object invoke() {
        String fileName = this.config.name.concat(".preferences_pb");
        return DataStoreFile.dataStoreFile(this.context, fileName);
    }
}
