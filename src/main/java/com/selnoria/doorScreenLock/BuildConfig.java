package com.selnoria.doorScreenLock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
