package com.prilanix.batterymeter.utils;

/**
 * The one setting for the base address of the app's web APIs (quirk profile, device facts,
 * charging sessions, benchmark). Unset, every URL stays as the code gives it; set, the system
 * property {@code batterymeter.api.base} (for example {@code http://127.0.0.1:8080}) replaces the
 * scheme and host of each, keeping the path, so a run can talk to a server on this machine.
 */
public final class ApiBaseUrl {
    public static final String PROPERTY = "batterymeter.api.base";

    public static String of(String codeUrl) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) return codeUrl;
        int path = codeUrl.indexOf('/', codeUrl.indexOf("://") + 3);
        return base + (path < 0 ? "" : codeUrl.substring(path));
    }
}
