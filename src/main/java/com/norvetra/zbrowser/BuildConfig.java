package com.norvetra.zbrowser;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
