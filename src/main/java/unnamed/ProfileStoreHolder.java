/*
 * Holds a profile-store boundary object together with a map of profiles and a static slot for a
 * shared instance. This class never fills the map or the slot itself.
 */
package unnamed;

import java.util.HashMap;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public final class ProfileStoreHolder {
    public static ProfileStoreHolder instance = null;
    public final ProfileStoreBoundaryInterface boundary;
    public final HashMap profiles = new HashMap();

    public ProfileStoreHolder(ProfileStoreBoundaryInterface profileStore) {
        this.boundary = profileStore;
    }
}
