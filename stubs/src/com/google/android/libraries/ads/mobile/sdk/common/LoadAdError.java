// Stand-in for the Google Mobile Ads "next-gen" SDK (not served): why a load failed.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class LoadAdError {
    public static final int CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
