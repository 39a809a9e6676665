/*
 * Builder whose build returns a new BottomSheetConfigValue, created with no arguments, on each
 * call.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.BottomSheetConfigValue;

public final class a extends BottomSheetDisplayConfig.Builder {
    @Override
    public final BottomSheetDisplayConfig build() {
        return new BottomSheetConfigValue();
    }
}
