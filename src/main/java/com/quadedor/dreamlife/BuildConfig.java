package com.quadedor.dreamlife;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
