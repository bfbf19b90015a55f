/*
 * Opens the SQLite file FacePreferences in the root directory's Database folder and defines its
 * single table. The table has a text primary-key id and text name, key and value columns. Any
 * version change, up or down, drops the table and recreates it empty, so stored preferences are
 * discarded.
 */
package com.syvotro.android.face.face_engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.syvotro.android.file.RootDirUtil;

public class FacePreferenceDataBaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Column names shared with FacePreference; _ID comes from BaseColumns and holds the hashed
     * name-and-key id.
     */
    public static final class Entry implements BaseColumns {
        static final String TABLE_NAME = "FacePreferences";
        static final String COLUMN_PREFERENCE_NAME = "name";
        static final String COLUMN_KEY = "key";
        static final String COLUMN_VALUE = "value";
    }

    private static final String DATABASE_NAME = "FacePreferences";
    private static final int DATABASE_VERSION = 1;

    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INT = " INT";
    private static final String TYPE_REAL = " REAL";
    private static final String COMMA = ",";

    /**
     * Declaring _ID as TEXT PRIMARY KEY is what lets replace in FacePreference overwrite by hashed
     * id. IF NOT EXISTS makes a repeated onCreate harmless.
     */
    private static final String SQL_CREATE_FACE_PREFERENCES_TABLE = "CREATE TABLE IF NOT EXISTS " + Entry.TABLE_NAME +
            " (" + Entry._ID + TYPE_TEXT + " PRIMARY KEY" +
            COMMA + Entry.COLUMN_PREFERENCE_NAME + TYPE_TEXT +
            COMMA + Entry.COLUMN_KEY + TYPE_TEXT +
            COMMA + Entry.COLUMN_VALUE + TYPE_TEXT +
            ")";

    private static final String SQL_DROP_FACE_PREFERENCES_TABLE = "DROP TABLE IF EXISTS " + Entry.TABLE_NAME;

    /**
     * Builds the database path from the root directory plus Database/FacePreferences, the same
     * folder that FacePreference.init creates beforehand.
     */
    public FacePreferenceDataBaseOpenHelper(Context context) {
        super(
                context,
                RootDirUtil.getInstance().getRootDirPath() + "/Database/" + DATABASE_NAME,
                null,
                DATABASE_VERSION
        );
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_FACE_PREFERENCES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DROP_FACE_PREFERENCES_TABLE);
        onCreate(sqLiteDatabase);
    }

    /**
     * SQLiteOpenHelper's default downgrade throws an exception; this override resets the table
     * instead, the same way an upgrade does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DROP_FACE_PREFERENCES_TABLE);
        onCreate(sqLiteDatabase);
    }
}
