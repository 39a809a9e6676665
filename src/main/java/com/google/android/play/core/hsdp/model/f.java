/*
 * Builder for InlineInstallRequest that stores each setter's value. In build, it creates a g from
 * them once targetPackage and autoTrigger are present. Referrer, display config and deep link
 * context are optional and may stay null.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.ActionBarHelper;
import unnamed.ErrorReporter;

public final class f extends InlineInstallRequest.Builder {
    public boolean c;
    public DeepLinkContext e;
    public InlineInstallsDisplayConfig d;
    public String b;
    // Set to 1 once autoTrigger has been given
    public byte f;
    public String a;

    @Override
    public final InlineInstallRequest.Builder setAutoTrigger(boolean autoTrigger) {
        this.c = autoTrigger;
        // The flag is set whatever the value is, so false still counts as given.
        this.f = (byte) 1;
        return this;
    }

    @Override
    public final InlineInstallRequest.Builder setDeepLinkContext(DeepLinkContext deepLinkContext) {
        this.e = deepLinkContext;
        return this;
    }

    @Override
    public final InlineInstallRequest.Builder setDisplayConfig(InlineInstallsDisplayConfig inlineInstallsDisplayConfig) {
        this.d = inlineInstallsDisplayConfig;
        return this;
    }

    @Override
    public final InlineInstallRequest.Builder setReferrer(String referrer) {
        this.b = referrer;
        return this;
    }

    @Override
    public final InlineInstallRequest.Builder setTargetPackage(String targetPackage) {
        // Null is reported, and the method returns null instead of the builder, leaving
        // targetPackage unchanged.
        if (targetPackage != null) {
            this.a = targetPackage;
            return this;
        }
        String message = "Null targetPackage";
        ErrorReporter.reportNull(message);
        return null;
    }

    @Override
    public final InlineInstallRequest build() {
        // When a required value is missing, only the missing names are listed and null is returned
        // instead of a request. For example, the message is " targetPackage" alone if autoTrigger
        // was set.
        if (this.f == 1 && this.a != null) {
            return new g(this.a, this.b, this.c, this.d, this.e);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (this.a == null) {
            stringBuilder.append(" targetPackage");
        }
        if (this.f == 0) {
            stringBuilder.append(" autoTrigger");
        }
        ActionBarHelper.reportMissingProperties("Missing required properties:".concat(stringBuilder.toString()));
        return null;
    }
}
