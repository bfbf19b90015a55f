/*
 * Stores typed key-value settings, grouped by preference name, in one SQLite table behind a lazily
 * created singleton. Each put turns the value into text and replaces the row whose id is the MD5
 * of the name and key, so writing the same pair again overwrites it instead of adding a duplicate.
 * Each getter looks up that id and parses the stored text back. If the row is absent, empty or
 * cannot be parsed, the getter returns the supplied default. init must run before any get or put,
 * because those calls use the open helper that init creates.
 */
package com.syvotro.android.face.face_engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.md5.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacePreference {
    private static FacePreference instance;
    /**
     * Null until init runs; every read and write dereferences it, so calling them earlier throws
     * NullPointerException.
     */
    private FacePreferenceDataBaseOpenHelper openHelper;

    private FacePreference() {

    }

    public static FacePreference getInstance() {
        if (instance == null) {
            instance = new FacePreference();
        }
        return instance;
    }

    /**
     * Later calls do nothing once the helper exists. The Database folder is created first because
     * the helper's file path points into that same folder under the root directory.
     */
    public void init(Context context) {
        if (openHelper == null) {
            File databaseDirectory = new File(RootDirUtil.getInstance().getRootDirPath(), "Database");
            if (!databaseDirectory.exists()) {
                databaseDirectory.mkdirs();
            }
            openHelper = new FacePreferenceDataBaseOpenHelper(context);
        }
    }

    public void putInt(String preferenceName, String key, int value) {
        save(
                FacePreferenceItem.create()
                        .preferenceName(preferenceName)
                        .key(key)
                        .value(String.valueOf(value))
                        .build()
        );
    }

    /**
     * Example: stored text "42" returns 42. Stored "4.2" makes Integer.valueOf throw, so defValue
     * is returned. A missing row yields EMPTY, whose empty value fails isValidValue, so defValue
     * is returned there too.
     */
    public int getInt(String preferenceName, String key, int defValue) {
        FacePreferenceItem item = get(preferenceName, key);
        if (isValidValue(item)) {
            try {
                return Integer.valueOf(item.getValue());
            } catch (Exception e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public void putBoolean(String preferenceName, String key, boolean value) {
        save(
                FacePreferenceItem.create()
                        .preferenceName(preferenceName)
                        .key(key)
                        .value(String.valueOf(value))
                        .build()
        );
    }

    /**
     * Boolean.valueOf never throws, so the catch is never reached. Any non-empty text other than a
     * case-insensitive "true", such as "yes", returns false rather than defValue.
     */
    public boolean getBoolean(String preferenceName, String key, boolean defValue) {
        FacePreferenceItem item = get(preferenceName, key);
        if (isValidValue(item)) {
            try {
                return Boolean.valueOf(item.getValue());
            } catch (Exception e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public void putLong(String preferenceName, String key, long value) {
        save(
                FacePreferenceItem.create()
                        .preferenceName(preferenceName)
                        .key(key)
                        .value(String.valueOf(value))
                        .build()
        );
    }

    /**
     * Text that is not a plain integer, such as "1e3" or "3.0", falls back to defValue.
     */
    public long getLong(String preferenceName, String key, long defValue) {
        FacePreferenceItem item = get(preferenceName, key);
        if (isValidValue(item)) {
            try {
                return Long.valueOf(item.getValue());
            } catch (Exception e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    public void putFloat(String preferenceName, String key, float value) {
        save(
                FacePreferenceItem.create()
                        .preferenceName(preferenceName)
                        .key(key)
                        .value(String.valueOf(value))
                        .build()
        );
    }

    /**
     * Float.valueOf also accepts forms such as "1e3" or "NaN", so those parse instead of returning
     * defValue.
     */
    public float getFloat(String preferenceName, String key, float defValue) {
        FacePreferenceItem item = get(preferenceName, key);
        if (isValidValue(item)) {
            try {
                return Float.valueOf(item.getValue());
            } catch (Exception e) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }

    /**
     * Treats a null item, a null value and an empty string the same, as unset. As a result, an
     * empty string stored through putString reads back as the caller's default.
     */
    protected boolean isValidValue(FacePreferenceItem item) {
        return item != null && item.getValue() != null && item.getValue().length() > 0;
    }

    /**
     * The text is stored as given; a null value is written as SQL NULL and later reads back as the
     * default.
     */
    public void putString(String preferenceName, String key, String value) {
        save(
                FacePreferenceItem.create()
                        .preferenceName(preferenceName)
                        .key(key)
                        .value(value)
                        .build()
        );
    }

    public String getString(String preferenceName, String key, String defValue) {
        FacePreferenceItem item = get(preferenceName, key);
        return isValidValue(item) ? item.getValue() : defValue;
    }

    /**
     * Writes each item with its own replace call, with no surrounding transaction. A later item
     * with the same name and key overwrites an earlier one.
     */
    public void putAll(List<FacePreferenceItem> preferences) {
        for (FacePreferenceItem preference : preferences) {
            save(preference);
        }
    }

    /**
     * Filters on the name column rather than the hashed id, so every key under that name is
     * returned; an unknown name gives an empty list.
     */
    public List<FacePreferenceItem> getAll(String preferenceName) {
        List<FacePreferenceItem> result = new ArrayList<>();

        SQLiteDatabase database = openHelper.getReadableDatabase();
        String selection = FacePreferenceDataBaseOpenHelper.Entry.COLUMN_PREFERENCE_NAME + " =? ";
        String[] selectionArgs = new String[] {
                preferenceName
        };
        Cursor cursor = database.query(
                FacePreferenceDataBaseOpenHelper.Entry.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Moves before the first row so that the moveToNext loop visits every row, starting with
        // the first.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            FacePreferenceItem item = readCursor(cursor);
            result.add(item);
        }
        cursor.close();
        return result;
    }

    /**
     * Compares by identity with EMPTY, the instance get returns for a missing row. Unlike
     * isValidValue, this counts a stored empty or null value as set.
     */
    public boolean isSet(String name, String key) {
        FacePreferenceItem item = get(name, key);
        return item != null && item != FacePreferenceItem.EMPTY;
    }

    /**
     * The hashed id is the primary key, and replace removes any row with that key before
     * inserting, so a second save for the same pair overwrites the first. The result, the new row
     * id or -1 on failure, is only logged and never reported to the caller.
     */
    private void save(FacePreferenceItem item) {
        SQLiteDatabase database = openHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FacePreferenceDataBaseOpenHelper.Entry._ID, makeKey(item));
        contentValues.put(FacePreferenceDataBaseOpenHelper.Entry.COLUMN_PREFERENCE_NAME, item.getPreferenceName());
        contentValues.put(FacePreferenceDataBaseOpenHelper.Entry.COLUMN_KEY, item.getKey());
        contentValues.put(FacePreferenceDataBaseOpenHelper.Entry.COLUMN_VALUE, item.getValue());
        long insertResult = database.replace(
                FacePreferenceDataBaseOpenHelper.Entry.TABLE_NAME,
                null,
                contentValues
        );
        Logs.get().v("修改配置结果:" + insertResult);
    }

    /**
     * Matches on the hashed primary key, so at most one row comes back. An absent row maps to the
     * shared EMPTY item, never null.
     */
    private FacePreferenceItem get(String preferenceName, String key) {
        FacePreferenceItem result;

        SQLiteDatabase database = openHelper.getReadableDatabase();
        String selection = FacePreferenceDataBaseOpenHelper.Entry._ID + " =? ";
        String[] selectionArgs = new String[] {
                makeKey(preferenceName, key)
        };
        Cursor cursor = database.query(
                FacePreferenceDataBaseOpenHelper.Entry.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        if (cursor.moveToFirst()) {
            result = readCursor(cursor);
        } else {
            result = FacePreferenceItem.EMPTY;
        }
        cursor.close();

        return result;
    }

    /**
     * Rebuilds an item from the name, key and value columns; the hashed id column is not read
     * back.
     */
    private FacePreferenceItem readCursor(Cursor cursor) {
        return FacePreferenceItem.create()
                .preferenceName(cursor.getString(cursor.getColumnIndex(FacePreferenceDataBaseOpenHelper.Entry.COLUMN_PREFERENCE_NAME)))
                .key(cursor.getString(cursor.getColumnIndex(FacePreferenceDataBaseOpenHelper.Entry.COLUMN_KEY)))
                .value(cursor.getString(cursor.getColumnIndex(FacePreferenceDataBaseOpenHelper.Entry.COLUMN_VALUE)))
                .build();
    }

    /**
     * Joins the name and key with three underscores before hashing, so name "a" with key "b"
     * hashes the text "a___b". A null name or key is formatted as the text null.
     */
    private String makeKey(String preferenceName, String key) {
        return Md5Util.getInstance().md5(String.format("%s___%s", preferenceName, key));
    }

    private String makeKey(FacePreferenceItem item) {
        return makeKey(item.getPreferenceName(), item.getKey());
    }
}
