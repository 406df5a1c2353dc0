package com.bririlin.tecdoc;

/**
 * What the Android build would generate: BkApplication reads DEBUG by reflection.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
