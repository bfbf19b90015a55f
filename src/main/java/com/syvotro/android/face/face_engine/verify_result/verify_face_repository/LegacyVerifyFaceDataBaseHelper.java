/*
 * Opens the SQLite file that backs the verified-face table, creating the table on first use and
 * handling version changes. Versions below 7 lose their rows on upgrade, version 7 keeps its rows
 * but has their extra columns cleared, and any downgrade drops and recreates the table.
 */
package com.syvotro.android.face.face_engine.verify_result.verify_face_repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.log.singleton.Logs;

public class LegacyVerifyFaceDataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "VerifyFaceDatabase";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open.
     */
    private static final int DATABASE_VERSION = 8;

    private static final String COMMA = ",";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INT = " INT";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_REAL = " REAL";

    /**
     * _ID is a TEXT primary key because rows are keyed by UUID strings; scores and security level
     * are TEXT as well, so readers must parse them back.
     */
    private static final String SQL_CREATE_FACE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + VerifyFaceContract.Entry.TABLE_NAME + " ("
            + VerifyFaceContract.Entry._ID + TYPE_TEXT + " PRIMARY KEY" + COMMA
            + VerifyFaceContract.Entry.COLUMN_SUPPLIER_ID + TYPE_TEXT + COMMA
            + VerifyFaceContract.Entry.COLUMN_ORIGINAL_FACE_ID + TYPE_TEXT + COMMA

            + VerifyFaceContract.Entry.COLUMN_SCORE + TYPE_TEXT + COMMA
            + VerifyFaceContract.Entry.COLUMN_SCORE_3D + TYPE_TEXT + COMMA

            + VerifyFaceContract.Entry.COLUMN_SECURITY_LEVEL + TYPE_TEXT + COMMA
            + VerifyFaceContract.Entry.COLUMN_EXTRA_COLUMNS + TYPE_TEXT
            + " )";

    private static final String SQL_DROP_FACE_TABLE = "DROP TABLE IF EXISTS " + VerifyFaceContract.Entry.TABLE_NAME;

    private static final String SQL_ADD_SECURITY_LEVEL_AND_EXTRA_COLUMNS = "ALTER TABLE " + VerifyFaceContract.Entry.TABLE_NAME
            + " ADD COLUMN " + VerifyFaceContract.Entry.COLUMN_SECURITY_LEVEL + TYPE_TEXT + COMMA
            + VerifyFaceContract.Entry.COLUMN_EXTRA_COLUMNS + TYPE_TEXT;


    public LegacyVerifyFaceDataBaseHelper(Context context) {
        // A full path is given instead of a bare name, so the file sits in a Database folder under
        // the RootDirUtil root rather than in the app's default database directory.
        super(context, RootDirUtil.getInstance().getRootDirPath() + "/Database/" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_FACE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Older schemas are discarded, not migrated, so all stored rows are lost.
        if (oldVersion < 7) {
            db.execSQL(SQL_DROP_FACE_TABLE);
            onCreate(db);
        } else if (oldVersion == 7) {
            try {
                // Every extraColumns value becomes NULL while the rows are kept; a failure is
                // logged and the upgrade still returns normally.
                db.execSQL("UPDATE " + VerifyFaceContract.Entry.TABLE_NAME + " SET "
                        + VerifyFaceContract.Entry.COLUMN_EXTRA_COLUMNS + "=NULL ");
            } catch (Exception e) {
                Logs.get().e(e);
            }
        } else {
            try {
                db.execSQL(SQL_ADD_SECURITY_LEVEL_AND_EXTRA_COLUMNS);
            } catch (Exception e) {
                Logs.get().w("Failed to upgrade database");
                Logs.get().e(e);
            }

        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this avoids the exception SQLiteOpenHelper throws by default on a downgrade,
        // at the cost of every stored row.
        db.execSQL(SQL_DROP_FACE_TABLE);
        onCreate(db);
    }
}
