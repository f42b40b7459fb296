package com.beldarex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
