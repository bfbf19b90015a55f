/*
 * Catches uncaught exceptions and appends them to sp_error.txt under the SD card path, then passes
 * the exception on to the handler that was the default when the singleton was built.
 * uncaughtException recreates the file with a device-info header when it is missing or larger than
 * 2 MB. It then appends a timestamped block with the stack trace and the trace of its cause.
 */
package com.garvira.comm.utils;

import android.content.Context;
import android.os.Build;

import com.garvira.PLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SPErrorHandler implements Thread.UncaughtExceptionHandler {
    private static SimpleDateFormat FMT_DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static SPErrorHandler _instance = null;
    private String mErrorFile;
    /**
     * Captured once at construction, so this is whatever default handler existed on the first
     * instance() call. Chaining to it lets that handler still run after the log is written.
     */
    private Thread.UncaughtExceptionHandler mPrevExpHdr = Thread.getDefaultUncaughtExceptionHandler();

    public static SPErrorHandler instance() {
        if ( _instance == null ) {
            _instance = new SPErrorHandler();
        }
        return _instance;
    }

    public static void commitError(Context ctx, String host, String tmpFileName) {
        String errfile = SPFileUtil.getSdCardPath() + "/sp_error.txt";
        File errFile = new File(errfile);
        if ( errFile.exists() ) {

        }
    }

    private SPErrorHandler() {
        mErrorFile = SPFileUtil.getSdCardPath() + "/sp_error.txt";
        PLog.i("SPErrorHandler:" + mErrorFile);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File errFile = new File(mErrorFile);
            // 2 * 1024 * 1024 is 2,097,152 bytes. Past that size the old log is deleted rather
            // than trimmed, so all earlier entries are lost along with the header.
            if ( !errFile.exists() || errFile.length() > 2 * 1024 * 1024 ) {
                // 文件不存在或超过 2MB 时重建，并写入设备信息
                errFile.delete();
                errFile.getParentFile().mkdirs();
                errFile.createNewFile();
                String line = Build.DISPLAY;    // android build version
                String product = Build.PRODUCT; // 产品名
                String model = Build.MODEL;
                String device = Build.DEVICE;
                String manufacturer = Build.MANUFACTURER;
                int version = Build.VERSION.SDK_INT;
                FileWriter fw = new FileWriter(errFile);
                fw.write("\nDISPLAY=" + line + "\nPRODUCT=" + product + "\nMODEL=" + model + "\nDEVICE=" + device +
                        "\nMANUFACTURER=" + manufacturer + "\nVERSION=" + version);
                fw.close();
            }
            // write
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(mErrorFile, true)));
            pw.println("\n\n  ----===================----- ");
            pw.println(FMT_DATETIME.format(new Date()));
            ex.printStackTrace(pw);
            if ( ex.getCause() != null ) {
                ex.getCause().printStackTrace(pw);
            }
            pw.close();
        } catch ( Throwable err ) {
        }
        // Reached even when logging failed, because the catch above swallows every Throwable; a
        // non-null previous handler then gets the original exception and thread.
        if ( mPrevExpHdr != null ) {
            mPrevExpHdr.uncaughtException(thread, ex);
        }
    }
}
