/*
 * Runs work on a new thread, then posts a follow-up to the main looper.
 */
package com.sydazo.android.sdk.lib.task;

import android.os.Handler;
import android.os.Looper;

public final class TaskRunner {

    /**
     * background 在后台线程执行, 完成后 then 在主线程执行
     */
    public static void execute(final Runnable background, final Runnable then) {
        new Thread(() -> {
            background.run();
            // Skipped when background throws; the exception then reaches the thread's uncaught
            // handler.
            new Handler(Looper.getMainLooper()).post(then);
        }).start();
    }
}
