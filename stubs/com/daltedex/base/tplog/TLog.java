/*
 * Stand-in for the maker's logging library (not served by any registry): the members the app
 * calls, writing to android.util.Log. The file settings are kept but no log file is written.
 */
package com.daltedex.base.tplog;

import android.content.Context;
import android.util.Log;

public class TLog {
    private static Config sConfig = new Config();

    public static Config createConfig() {
        return new Config();
    }

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    public static void i(Object tag, String format, Object... args) {
        Log.i(tag(tag), message(format, args));
    }

    public static void e(Object tag, String format, Object... args) {
        Log.e(tag(tag), message(format, args));
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(tag(TLog.class), Log.getStackTraceString(throwable));
    }

    private static String tag(Object tag) {
        String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
        return sConfig.unifiedTag == null ? name : sConfig.unifiedTag + "/" + name;
    }

    private static String message(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static class Config {
        int consoleLogLevel;
        int fileLogLevel;
        int consoleLogLevelMin;
        int fileLogLevelMin;
        int fileMaxSize;
        int tinyFormat;
        String filePath;
        String unifiedTag;

        public Config setConsoleLogLevel(int level) {
            consoleLogLevel = level;
            return this;
        }

        public Config setFileLogLevel(int level) {
            fileLogLevel = level;
            return this;
        }

        public Config setConsoleLogLevelMin(int level) {
            consoleLogLevelMin = level;
            return this;
        }

        public Config setFileLogLevelMin(int level) {
            fileLogLevelMin = level;
            return this;
        }

        public Config setFileMaxSize(int size) {
            fileMaxSize = size;
            return this;
        }

        public Config setEnableTinyFormat(int format) {
            tinyFormat = format;
            return this;
        }

        public Config setFilePath(String path) {
            filePath = path;
            return this;
        }

        public Config setConsoleUnifiedTag(String tag) {
            unifiedTag = tag;
            return this;
        }
    }
}
