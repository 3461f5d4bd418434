package com.tordalor.christmaspuzzle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
