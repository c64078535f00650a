/*
 * Process-wide crash hook: init puts a reporter in front of the existing default handler, and each
 * uncaught throwable is logged, its stack trace is appended to crash.log in the app's files
 * directory, and it is then passed on to that earlier handler.
 */
package com.sydazo.android.sdk.core.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 全局异常处理: 记录日志并保存到 crash.log, 再交给原来的处理器
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final File file;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(File file, Thread.UncaughtExceptionHandler previous) {
        this.file = file;
        this.previous = previous;
    }

    public static void init(Context context, String action) {
        // Whatever handler was installed before this call becomes previous, so calling init twice
        // chains two reporters and writes each trace twice.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(
                new File(context.getFilesDir(), "crash.log"), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashReporter", "uncaught exception in " + thread.getName(), e);
        // The file is opened in append mode, so traces from earlier crashes stay; a write failure
        // is dropped so the earlier handler still runs.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            e.printStackTrace(writer);
        } catch (IOException ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
