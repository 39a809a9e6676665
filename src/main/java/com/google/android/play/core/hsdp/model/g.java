/*
 * Immutable InlineInstallRequest holding a target package, a referrer, an auto-trigger flag, a
 * display config and a deep link context. f.build creates it and toBuilder goes the other way, so
 * a request can be copied, changed and rebuilt. equals, hashCode and toString cover all five
 * values, and a null optional value is equal only to null.
 */
package com.google.android.play.core.hsdp.model;

public final class g extends InlineInstallRequest {
    public final boolean c;
    public final DeepLinkContext e;
    public final InlineInstallsDisplayConfig d;
    public final String b;
    public final String a;

    /**
     * The argument order maps targetPackage to a, referrer to b and autoTrigger to c. No argument
     * is checked here; f.build ensures that targetPackage is non-null.
     */
    public g(String targetPackage, String referrer, boolean autoTrigger, InlineInstallsDisplayConfig inlineInstallsDisplayConfig, DeepLinkContext deepLinkContext) {
        this.a = targetPackage;
        this.b = referrer;
        this.c = autoTrigger;
        this.d = inlineInstallsDisplayConfig;
        this.e = deepLinkContext;
    }

    @Override
    public final boolean autoTrigger() {
        return this.c;
    }

    @Override
    public final DeepLinkContext deepLinkContext() {
        return this.e;
    }

    @Override
    public final InlineInstallsDisplayConfig displayConfig() {
        return this.d;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any InlineInstallRequest is accepted, not just g. Its values are read through accessors,
        // so equality holds across implementations that hold equal values.
        if (obj instanceof InlineInstallRequest) {
            InlineInstallRequest inlineInstallRequest = (InlineInstallRequest) obj;
            // this.a is dereferenced without a null check, relying on the builder's rule that
            // targetPackage is non-null.
            if (this.a.equals(inlineInstallRequest.targetPackage())) {
                String referrer = this.b;
                if (referrer == null ? inlineInstallRequest.referrer() == null : referrer.equals(inlineInstallRequest.referrer())) {
                    if (this.c == inlineInstallRequest.autoTrigger()) {
                        InlineInstallsDisplayConfig inlineInstallsDisplayConfig = this.d;
                        if (inlineInstallsDisplayConfig == null ? inlineInstallRequest.displayConfig() == null : inlineInstallsDisplayConfig.equals(inlineInstallRequest.displayConfig())) {
                            DeepLinkContext deepLinkContext = this.e;
                            if (deepLinkContext == null ? inlineInstallRequest.deepLinkContext() == null : deepLinkContext.equals(inlineInstallRequest.deepLinkContext())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each value is XORed in and the running hash is multiplied by 1000003. Booleans
        // contribute 1231 for true and 1237 for false, as Boolean.hashCode does. Null values
        // contribute 0, which keeps the hash consistent with equals.
        int hash = (this.a.hashCode() ^ 1000003) * 1000003;
        String referrer = this.b;
        hash = (hash ^ (referrer == null ? 0 : referrer.hashCode())) * 1000003;
        hash = (hash ^ (true != this.c ? 1237 : 1231)) * 1000003;
        InlineInstallsDisplayConfig inlineInstallsDisplayConfig = this.d;
        hash = (hash ^ (inlineInstallsDisplayConfig == null ? 0 : inlineInstallsDisplayConfig.hashCode())) * 1000003;
        DeepLinkContext deepLinkContext = this.e;
        return hash ^ (deepLinkContext != null ? deepLinkContext.hashCode() : 0);
    }

    @Override
    public final String referrer() {
        return this.b;
    }

    @Override
    public final String targetPackage() {
        return this.a;
    }

    @Override
    public final InlineInstallRequest.Builder toBuilder() {
        f builder = new f();
        builder.a = targetPackage();
        builder.b = referrer();
        builder.c = autoTrigger();
        builder.d = displayConfig();
        builder.e = deepLinkContext();
        // Setting f to 1 marks autoTrigger as given. An unchanged copy therefore builds
        // successfully into a request equal to this one.
        builder.f = 1;
        return builder;
    }

    @Override
    public final String toString() {
        String displayConfigText = String.valueOf(this.d);
        String deepLinkContextText = String.valueOf(this.e);
        // The size is only a starting capacity, taken from the two text lengths plus a constant.
        // StringBuilder grows as needed for the rest.
        StringBuilder stringBuilder = new StringBuilder((displayConfigText.length() + 51) + deepLinkContextText.length());
        stringBuilder.append("InlineInstallRequest{targetPackage=");
        stringBuilder.append(this.a);
        stringBuilder.append(", referrer=");
        stringBuilder.append(this.b);
        stringBuilder.append(", autoTrigger=");
        stringBuilder.append(this.c);
        stringBuilder.append(", displayConfig=");
        stringBuilder.append(displayConfigText);
        stringBuilder.append(", deepLinkContext=");
        stringBuilder.append(deepLinkContextText);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
