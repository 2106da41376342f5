package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThreadExecutor {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable, long delayMs) {
        // Callable from any thread. Even with delay 0, the runnable runs on a later turn of the
        // main loop, never inline.
        sHandler.postDelayed(runnable, delayMs);
    }
}
