package com.selvatix.gamepad.sdk.shell;

import android.os.Handler;
import android.os.Looper;

public class ShellGlobal {
    /**
     * Posts r to the main looper; it runs there later, even when called from the main thread.
     */
    public static void runOnMainThread(Runnable r) {
        // Keeps no state; each call builds a new Handler on the main looper.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
