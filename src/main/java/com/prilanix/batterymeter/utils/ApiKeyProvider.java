/*
 * Loads the native "apikey" library once, when the class initializes, and serves the key through
 * the shared INSTANCE. getApiKey returns an empty string when loading failed or the native call
 * throws an Exception.
 */
package com.prilanix.batterymeter.utils;

import android.util.Log;

/**
 * Provides the API key from native code.
 */
public final class ApiKeyProvider {
    
    public static final boolean libraryLoaded;
    
    // Load native library once
    static {
        boolean loaded = false;
        try {
            System.loadLibrary("apikey");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("ApiKeyProvider", "Failed to load native library: " + e.getMessage());
        }
        // Assigned after the try so the final field is set exactly once, whether or not loading
        // succeeded.
        libraryLoaded = loaded;
    }
    
    // Native method - implemented in the "apikey" library
    private native String getApiKeyFromNative();
    
    public String getApiKey() {
        if (!libraryLoaded) {
            return "";
        }
        try {
            return getApiKeyFromNative();
        } catch (Exception e) {
            Log.e("ApiKeyProvider", "Failed to get API key: " + e.getMessage());
            return "";
        }
    }
    
    public static final ApiKeyProvider INSTANCE = new ApiKeyProvider();
}
