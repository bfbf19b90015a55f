/*
 * Opens a separate database file, VerifyResultAction under the root directory, through platform
 * SQLite rather than SQLCipher. The file holds only the Action table. Any version change drops
 * that table and recreates it empty.
 */
package com.syvotro.android.face.face_engine.verify_result.action_repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvotro.android.file.RootDirUtil;

public class LegacyActionDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Changing this number, in either direction, drops the Action table here and loses every
     * stored action.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "VerifyResultAction";

    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_REAL = " REAL";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_INT = " INT";
    private static final String COMMA = ",";
    /**
     * Creates the Action table. It has no VerifyResultId column.
     */
    private static final String SQL_CREATE_ACTION_TABLE =
            "CREATE TABLE IF NOT EXISTS Action (" +
                    ActionContract.Entry._ID + " TEXT PRIMARY KEY," +
                    ActionContract.Entry.COLUMN_DATE + TYPE_TEXT + COMMA +
                    ActionContract.Entry.COLUMN_TYPE + TYPE_TEXT + COMMA +
                    ActionContract.Entry.COLUMN_DATA + TYPE_TEXT +
                    " )";
    private static final String SQL_DROP_ACTION_TABLE =
            "DROP TABLE IF EXISTS Action";

    public LegacyActionDataBaseHelper(Context context) {
        // Builds the full file path from the root directory, for example
        // <root>/Database/VerifyResultAction.
        super(context, RootDirUtil.getInstance().getRootDirPath() + "/Database/" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ACTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the table is dropped and recreated with no rows.
        db.execSQL(SQL_DROP_ACTION_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_ACTION_TABLE);
        onCreate(db);
    }
}
