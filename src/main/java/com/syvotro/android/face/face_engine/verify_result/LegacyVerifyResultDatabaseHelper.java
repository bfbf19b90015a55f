/*
 * Manages the VerifyResult SQLite table in a database file under the app's root directory, at
 * schema version 10. Every column is stored as TEXT, with _id as the primary key. onUpgrade acts
 * on the single old version: it either rebuilds the table, adds the extraColumns column, or resets
 * that column. A downgrade drops and recreates the table, so all stored rows are lost.
 */
package com.syvotro.android.face.face_engine.verify_result;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.log.singleton.Logs;

public class LegacyVerifyResultDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "VerifyResultDatabase";

    /**
     * The old-version checks in onUpgrade are written against this value.
     */
    private static final int DATABASE_VERSION = 10;

    private static final String COMMA = ",";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INT = " INT";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_REAL = " REAL";

    /**
     * Because of IF NOT EXISTS, running this on a database that already has the table leaves it
     * unchanged.
     */
    private static final String SQL_CREATE_VERIFY_RESULT_TABLE = "CREATE TABLE IF NOT EXISTS VerifyResult (" +
            "_id TEXT PRIMARY KEY" + COMMA +
            "capturePath" + TYPE_TEXT + COMMA +
            "capture3dPath" + TYPE_TEXT + COMMA +
            "captureRect" + TYPE_TEXT + COMMA +
            "faceId" + TYPE_TEXT + COMMA +
            "faceIds" + TYPE_TEXT + COMMA +
            "supplierId" + TYPE_TEXT + COMMA +
            "actionIds" + TYPE_TEXT + COMMA +
            "isVerifyManually" + TYPE_TEXT + COMMA +
            "verifyIdentityType" + TYPE_TEXT + COMMA +
            "thirdPartyId" + TYPE_TEXT + COMMA +
            "orderId" + TYPE_TEXT + COMMA +
            "extraInfo" + TYPE_TEXT + COMMA +
            "extraUserId" + TYPE_TEXT + COMMA +
            "faceEngineType" + TYPE_TEXT + COMMA +
            "uploaded" + TYPE_TEXT + COMMA +
            "createTime" + TYPE_TEXT + COMMA +
            "extraColumns" + TYPE_TEXT +
            " )";

    private static final String SQL_DROP_VERIFY_RESULT_TABLE = "DROP TABLE IF EXISTS VerifyResult";

    private static final String SQL_ADD_EXTRA_COLUMN_COLUMN = " ALTER TABLE VerifyResult ADD COLUMN extraColumns TEXT";

    public LegacyVerifyResultDatabaseHelper(Context context) {
        // The name passed in is a full path (root dir + "/Database/VerifyResultDatabase"), so the
        // file lives there and not in the default database directory.
        super(context, RootDirUtil.getInstance().getRootDirPath() + "/Database/" + DATABASE_NAME, null,
                DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_VERIFY_RESULT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 8 are rebuilt from scratch, which discards every stored row.
        if (oldVersion < 8) {
            db.execSQL(SQL_DROP_VERIFY_RESULT_TABLE);
            onCreate(db);
        } else if (oldVersion == 8) {
            try {
                // A failure is logged and swallowed, so the upgrade still finishes and the new
                // version is recorded.
                db.execSQL(SQL_ADD_EXTRA_COLUMN_COLUMN);
            } catch (Exception e) {
                Logs.get().w("Failed to upgrade database");
                Logs.get().e(e);
            }
        } else if (oldVersion == 9) {
            try {
                // At version 9 the column already exists, so its value is cleared to NULL in every
                // row.
                db.execSQL("UPDATE VerifyResult SET extraColumns=NULL " );
            } catch (Exception e) {
                Logs.get().e(e);
            }
        } else {
            try {
                db.execSQL(SQL_ADD_EXTRA_COLUMN_COLUMN);
            } catch (Exception e) {
                Logs.get().w("Failed to upgrade database");
                Logs.get().e(e);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade rebuilds the table empty.
        db.execSQL(SQL_DROP_VERIFY_RESULT_TABLE);
        onCreate(db);
    }
}
