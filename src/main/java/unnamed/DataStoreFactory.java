/*
 * Resolves the preferences DataStore file for the holder's name through
 * ActivityHelper.dataStoreFile with the stored context; for example, the name settings becomes
 * settings.preferences_pb.
 */
package unnamed;

import android.content.Context;

public final class DataStoreFactory extends AbstractLambda implements Function0 {

    public final Context context;

    public final DataStoreHolder config;

    public DataStoreFactory(Context context, DataStoreHolder dataStoreHolder) {
        super(0);
        this.context = context;
        this.config = dataStoreHolder;
    }

    @Override
    public final Object invoke() {
        String fileName = this.config.name.concat(".preferences_pb");
        return ActivityHelper.dataStoreFile(this.context, fileName);
    }
}
