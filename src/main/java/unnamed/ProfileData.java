/*
 * Mutable data holder with public fields and no logic; with no constructor, every field, including
 * the boxed enabled flag, starts null.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ProfileData {
    public String name;
    public ProfileInfo info;
    public String token;
    public Boolean enabled;
    public Map extras;
    public ProfileSettings settings;
    public ProfileState state;
    public AccessPolicy policy;
    public List entries;
}
