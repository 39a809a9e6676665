/*
 * Holds an app Context and an optional FileOverrides as a value object. equals accepts any
 * FlagsConfig and compares through its getters, treating two null overrides as equal. hashCode and
 * toString use the same two fields.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext extends FlagsConfig {
    public final Context context;
    public final FileOverrides hermeticFileOverrides;

    public FlagsContext(Context appContext, FileOverrides hermeticFileOverrides) {
        this.context = appContext;
        this.hermeticFileOverrides = hermeticFileOverrides;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final FileOverrides getHermeticFileOverrides() {
        return this.hermeticFileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsConfig) {
            FlagsConfig flagProviderConfig = (FlagsConfig) obj;
            // The context has to be non-null, since equals is called on it.
            if (this.context.equals(flagProviderConfig.getContext()) &&
                    (this.hermeticFileOverrides == null ? flagProviderConfig.getHermeticFileOverrides() == null : this.hermeticFileOverrides.equals(flagProviderConfig.getHermeticFileOverrides()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCodeB = this.context.hashCode();
        FileOverrides hermeticFileOverrides = this.hermeticFileOverrides;
        // Example: with null overrides this is (h ^ 1000003) * 1000003, with the multiply wrapping
        // on int overflow, XOR 0.
        return ((hashCodeB ^ 1000003) * 1000003) ^ (hermeticFileOverrides == null ? 0 : hermeticFileOverrides.hashCode());
    }

    @Override
    public final String toString() {
        String contextString = this.context.toString();
        String overridesString = String.valueOf(this.hermeticFileOverrides);
        // 45 is the length of the two fixed labels, 21 plus 24 characters, and 1 is for the
        // closing brace, so the builder never grows.
        StringBuilder builder = new StringBuilder(contextString.length() + 45 + overridesString.length() + 1);
        StringBuilderUtils.appendAll(builder, "FlagsContext{context=", contextString, ", hermeticFileOverrides=", overridesString);
        return builder.append("}").toString();
    }
}
