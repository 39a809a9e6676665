/*
 * Builder whose build returns a new CallerAppContextValue, created with no arguments, on each
 * call.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.CallerAppContextValue;

public final class b extends CallerAppContext.Builder {
    @Override
    public final CallerAppContext build() {
        return new CallerAppContextValue();
    }
}
