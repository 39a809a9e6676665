/*
 * Builder that records a caller app context and a target app context, with each setter returning
 * the builder for chaining. build passes both values to a new DeepLinkContextValue.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.DeepLinkContextValue;

public final class c extends DeepLinkContext.Builder {
    public CallerAppContext a;
    public TargetAppContext b;

    @Override
    public final DeepLinkContext build() {
        // Neither field is checked here, so either may still be null.
        return new DeepLinkContextValue(this.a, this.b);
    }

    @Override
    public final DeepLinkContext.Builder setCallerAppContext(CallerAppContext callerAppContext) {
        this.a = callerAppContext;
        return this;
    }

    @Override
    public final DeepLinkContext.Builder setTargetAppContext(TargetAppContext targetAppContext) {
        this.b = targetAppContext;
        return this;
    }
}
