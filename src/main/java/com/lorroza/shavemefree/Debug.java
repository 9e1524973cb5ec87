/*
 * Offers a log-style interface of d, e, i, v and w calls with level constants that mirror Android
 * Log priorities, from VERBOSE 2 to ASSERT 7.
 */
package com.lorroza.shavemefree;

/**
 * Logging stubs; every call does nothing and returns NOT_DEBUG.
 */
public final class Debug {

    private static final String TAG = "BadApples";

    
    public static final int DEBUG = 3;

    public static final int ERROR = 6;

    public static final int INFO = 4;

    /**
     * Sits below every real level, so a caller can always tell that nothing was logged.
     */
    public static final int NOT_DEBUG = 1;

    public static final int VERBOSE = 2;

    public static final int WARN = 5;
    
    public static final int ASSERT = 7;

    
    /**
     * The single-argument forms take no tag, unlike the Android Log methods.
     */
    public static int d(String msg) {
        return NOT_DEBUG;
    }

    public static int d(String tag, String msg) {
        return NOT_DEBUG;
    }
    
    public static int d(String tag, String msg, Throwable tr) {
        return NOT_DEBUG;
    }

    public static int e(String msg) {
        return NOT_DEBUG;
    }

    public static int e(String tag, String msg) {
        return NOT_DEBUG;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return NOT_DEBUG;
    }


    public static int i(String msg) {
        return NOT_DEBUG;
    }

    public static int i(String tag, String msg) {
        return NOT_DEBUG;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return NOT_DEBUG;
    }


    public static int v(String msg) {
        return NOT_DEBUG;
    }

    public static int v(String tag, String msg) {
        return NOT_DEBUG;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return NOT_DEBUG;
    }


    public static int w(String msg) {
        return NOT_DEBUG;
    }

    public static int w(String tag, String msg) {
        return NOT_DEBUG;
    }

    /**
     * Matches the Log overload that takes a tag and a throwable without a message.
     */
    public static int w(String tag, Throwable tr) {
        return NOT_DEBUG;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return NOT_DEBUG;
    }

}
