/*
 * Saves captured bitmaps as JPEG files under a Capture folder in the RootDirUtil directory, one
 * yyyy/MM/dd subfolder per capture date, and reads or deletes them by absolute path. init must run
 * once on the singleton before any save or purge, because it sets rootDir. Before writing,
 * saveBitmap checks free space on the data partition and, if it is low, deletes day folders older
 * than a day. deleteOutOfDateFiles runs the same folder walk with a fifteen-day limit. That walk
 * reads dates back from folder names, so it must match the layout getFolderOfDate builds.
 */
package com.syvotro.android.face.face_engine.verify_result.capture_storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.syvotro.android.file.FileUtil;
import com.syvotro.android.file.RootDirUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CaptureStorage {
    private static final String ROOT_DIR_NAME = "Capture";

    private static final String EXTENSION = ".jpg";

    private static final long ONE_DAY = 24L * 60L * 60L * 1000L;
    private static final long FIFTEEN_DAYS = 15L * ONE_DAY;

    /**
     * The three part formats name the folders in getFolderOfDate, and FORMAT parses those names
     * back once they are joined by dashes, so the patterns must stay in step.
     */
    private static final SimpleDateFormat YEAR = new SimpleDateFormat("yyyy", Locale.CHINA);
    private static final SimpleDateFormat MONTH = new SimpleDateFormat("MM", Locale.CHINA);
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd", Locale.CHINA);
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private WeakReference<Context> context;
    private File rootDir;

    private static CaptureStorage ourInstance;

    public static CaptureStorage getInstance() {
        if (ourInstance == null) {
            ourInstance = new CaptureStorage();
        }
        return ourInstance;
    }

    private CaptureStorage() {
    }

    // True when more than 20% of the data partition is free.
    private static Boolean isAvailableDiskMoreThanTwentyPercent() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long blockCount = stat.getBlockCount();

        long sizeAll = blockCount * blockSize;
        long sizeAvailable = availableBlocks * blockSize;

        // Block size cancels out of the ratio: 150,000 available blocks out of 1,000,000 gives
        // 0.15, which returns false.
        float num = (float) sizeAvailable / sizeAll;
        return num > 0.20;
    }

    public void init(final Context context) {
        this.context = new WeakReference<>(context);
        this.rootDir = new File(RootDirUtil.getInstance().getRootDir(), ROOT_DIR_NAME);
    }

    public String saveBitmap(final Bitmap bitmap) {
        return saveBitmap(bitmap, new Date());
    }

    public String saveBitmap(final Bitmap bitmap, final Date date) {
        return saveBitmap(bitmap, date, 70);
    }

    /**
     * Returns null for a null bitmap or date, or when free space stays at or under 20% after the
     * purge; otherwise it returns the path of a new file in the date's day folder. compress is the
     * JPEG quality from 0 to 100, and the shorter overloads pass 70.
     */
    public String saveBitmap(final Bitmap bitmap, final Date date, final int compress) {
        if (bitmap == null || date == null) {
            return null;
        }
        // The check repeats after the purge, so a write happens only when more than 20% is free.
        if (!isAvailableDiskMoreThanTwentyPercent()) {
            deleteFilesBefore(rootDir, ONE_DAY);
        }
        if (!isAvailableDiskMoreThanTwentyPercent()) {
            return null;
        }
        final File dayFolder = getFolderOfDate(date, rootDir);
        if (!dayFolder.exists()) {
            dayFolder.mkdirs();
        }
        // On a name collision, try once more with a fresh id
        File file = new File(dayFolder, generateFile());
        if (file.exists()) {
            file = new File(dayFolder, generateFile());
        }
        // The bitmap is recycled only after the stream closes without error, so after a normal
        // save the caller must not draw it again.
        try {
            final FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress, out);
            out.flush();
            out.close();
            bitmap.recycle();
        } catch (final Exception ignored) {

        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null for a null or empty path, a missing file, or data BitmapFactory cannot decode;
     * the stream is closed in finally in every case.
     */
    public Bitmap getBitmap(final String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        final File file = new File(path);
        try {
            if (file.exists()) {
                final FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    return BitmapFactory.decodeStream(fileInputStream);
                } finally {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteBitmap(final String path) {
        if (path != null) {
            final File file = new File(path);
            if (file.exists()) {
                FileUtil.getInstance().delete(file);
            }
        }
    }

    /**
     * Needs init to have run first, because rootDir is walked directly.
     */
    public void deleteOutOfDateFiles() {
        deleteFilesBefore(rootDir, FIFTEEN_DAYS);
    }

    private File getFolderOfDate(final Date date, final File parent) {
        final String year = YEAR.format(date);

        final File folderYear = new File(parent, year);

        final String month = MONTH.format(date);

        final File folderMonth = new File(folderYear, month);

        final String day = DAY.format(date);

        return new File(folderMonth, day);
    }

    /**
     * Deletes each day folder whose name, read as a date, falls more than timeBefore milliseconds
     * before now. Plain files give null from listFiles and are skipped. Names that do not parse
     * are also skipped, after their stack trace prints.
     */
    private void deleteFilesBefore(final File dir, final long timeBefore) {
        final Date date = new Date();
        final File[] yearFolders = dir.listFiles();
        if (yearFolders != null && yearFolders.length > 0) {
            for (final File yearFolder : yearFolders) {
                final String year = yearFolder.getName();
                final File[] monthFolders = yearFolder.listFiles();
                if (monthFolders != null && monthFolders.length > 0) {
                    for (final File monthFolder : monthFolders) {
                        final String monthString = monthFolder.getName();
                        final File[] dayFolders = monthFolder.listFiles();
                        if (dayFolders != null && dayFolders.length > 0) {
                            for (final File dayFolder : dayFolders) {
                                final String dayString = dayFolder.getName();
                                final String dateString = String.format(Locale.CHINA, "%s-%s-%s", year, monthString, dayString);
                                Date fileDate = null;
                                try {
                                    fileDate = FORMAT.parse(dateString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (fileDate != null) {
                                    // The folder's time is its midnight in the default time zone.
                                    // At 10:00 with ONE_DAY, yesterday's folder is 34 hours old
                                    // and is deleted, while today's is 10 hours old and is kept.
                                    if (date.getTime() - fileDate.getTime() > timeBefore) {
                                        FileUtil.getInstance().delete(dayFolder);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A 36-character random UUID plus .jpg.
     */
    private String generateFile() {
        return generateId() + EXTENSION;
    }

    private String generateId() {
        return UUID.randomUUID().toString();
    }
}
