package com.minolio.fishparty.google;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
