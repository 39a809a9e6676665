// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by the
// registries this project reaches). There is no Remote Config backend here: fetch() finds nothing,
// activate() has nothing new to apply, and a key with no activated value reads as the library's
// static default (0 for a long).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** True when fetched values were activated; nothing is ever fetched here. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** No value is ever activated, so every key reads as the static default. */
    public long getLong(String key) {
        return 0L;
    }
}
