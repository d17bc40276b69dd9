package com.veldemex.simplemobbalance;

/** Stable mod identity constants shared by annotations and logging. */
public class Tags {

    public static final String MOD_ID = "simplemobbalance";
    public static final String MOD_NAME = "Simple Mob Balance";
    public static final String VERSION = "1.0.0";

    private Tags() {
    }
}
