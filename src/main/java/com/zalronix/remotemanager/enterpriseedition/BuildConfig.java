package com.zalronix.remotemanager.enterpriseedition;

/**
 * Build constants. aapt makes R but no BuildConfig, so the build keeps this class by hand.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
