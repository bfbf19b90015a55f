/*
 * Generates result ids by MD5-hashing the package name, the current time formatted to milliseconds
 * and a fresh random int, joined with no separators.
 */
package com.syvotro.android.face.face_engine;

import android.content.Context;

import com.melvenex.canteen.md5.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FaceRecognizeResultIdUtil {
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("YYYY-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    private String packageName;

    public FaceRecognizeResultIdUtil(Context context) {
        packageName = context.getApplicationContext().getPackageName();
    }

    public FaceRecognizeResultIdUtil(String packageName) {
        this.packageName = packageName;
    }

    public String getId() {
        String originResult = String.format(Locale.CHINA, "%s%s%d", packageName, getCurrentDate(), getRandom());
        return Md5Util.getInstance().md5(originResult);
    }

    /**
     * A new Random on each call; the int may be negative, and %d then prints it with a minus sign.
     */
    private int getRandom() {
        return new Random().nextInt();
    }

    private String getCurrentDate() {
        return FORMATTER.format(new Date());
    }
}
