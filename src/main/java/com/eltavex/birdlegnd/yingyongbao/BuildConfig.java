package com.eltavex.birdlegnd.yingyongbao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
