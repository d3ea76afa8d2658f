/*
 * Static logging methods whose bodies are empty: callers still build their message strings, but
 * nothing is written anywhere.
 */
package com.renravio.vrlauncher.util;

// Logging hooks; all output is disabled.
public class Logger {

    public static void logMessage(String message) {
    }

    public static void logTagged(String tag, String message) {
    }

    public static void logException(String tag, String message, Throwable exception) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }
}
