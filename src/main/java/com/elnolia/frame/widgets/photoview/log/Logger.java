/*
 * Logging contract with one call per level (verbose, info, warning, debug and error), each also
 * taking an optional Throwable.
 */
package com.elnolia.frame.widgets.photoview.log;

/**
 * Simple logger interface
 */
public interface Logger {

    int v(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int d(String tag, String msg);

    int e(String tag, String msg);

    /**
     * The overloads from here on add a Throwable to log with the message.
     */
    int v(String tag, String msg, Throwable tr);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg, Throwable tr);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg, Throwable tr);

}
