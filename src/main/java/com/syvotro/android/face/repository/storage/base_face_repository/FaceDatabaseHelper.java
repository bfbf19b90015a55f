/*
 * Opens and versions the encrypted face database through SQLCipher's open helper. A new database
 * gets the face table from a single CREATE statement built from FaceContract names, with every
 * column typed TEXT and the face id as the primary key. An upgrade takes one branch, chosen by the
 * old version alone. A downgrade drops the table and rebuilds it empty.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import android.content.Context;

import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.log.singleton.Logs;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class FaceDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the helper call onUpgrade, with the stored version as oldVersion,
     * the next time the database is opened.
     */
    static final int DATABASE_VERSION = 10;
    public static final String DATABASE_NAME = "FaceDatabase";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INT = " INT";
    private static final String TYPE_REAL = " REAL";
    private static final String TYPE_BLOB = " BLOB";
    private static final String COMMA = ",";
    /**
     * Adds the extraColumns column to a table that was created before that column existed.
     */
    private static final String SQL_ADD_EXTRA_COLUMN_COLUMN =
            " ALTER TABLE " + FaceContract.Entry.TABLE_NAME + " ADD COLUMN " + FaceContract.Entry.COLUMN_EXTRA_COLUMNS + TYPE_TEXT;
    /**
     * IF NOT EXISTS lets onCreate run against an existing table without error.
     */
    private static final String SQL_CREATE_FACE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + FaceContract.Entry.TABLE_NAME + " (" +
                    FaceContract.Entry._ID + TYPE_TEXT + " PRIMARY KEY" + COMMA +
                    FaceContract.Entry.COLUMN_USER_NAME + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_USER_NAME_PIN_YIN + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_GENDER + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_STATE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_SUPPLIER_ID + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_JOB_NUMBER + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_PHONE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_EMERGENCY_CONTACT + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FACE_IMAGE_URL + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_UPDATE_TIME + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FEATURE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_ORG_NAME + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_ID_CARD_NUMBER + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_IS_RISK + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FACE_ENGINE_VERSION + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_CARD_CODE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_CARD_ID + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FEATURE_2D_SECOND + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FEATURE_3D + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FEATURE_3D_SECOND + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_NAME_ENABLE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_ORG_ENABLE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_NUMBER_ENABLE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_EXTRA_FACE_IMAGE_URL + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_CONTRACT_STATUS + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_IS_EXPIRED + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_EXTRA_USER_ID + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_FACE_ENGINE_TYPE + TYPE_TEXT + COMMA +
                    FaceContract.Entry.COLUMN_EXTRA_COLUMNS + TYPE_TEXT +
                    " )";

    private static final String SQL_DROP_FACE_TABLE =
            "DROP TABLE IF EXISTS " + FaceContract.Entry.TABLE_NAME;


    public FaceDatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public FaceDatabaseHelper(Context context, String name) {
        // A null name is passed on as a null path, which the open helper treats as an in-memory
        // database; any other name becomes a file in the root directory's Database folder, e.g.
        // .../Database/FaceDatabaseEncrypted.
        super(context, name == null ? null : RootDirUtil.getInstance().getRootDirPath() + "/Database/" + name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_FACE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only one branch runs per upgrade, so going from 7 to 10 applies the ALTER and nothing
        // else. Below 7, the table is dropped and recreated, so every stored face is lost and must
        // be inserted again.
        if (oldVersion < 7) {
            sqLiteDatabase.execSQL(SQL_DROP_FACE_TABLE);
            onCreate(sqLiteDatabase);
        } else if (oldVersion == 7) {
            try {
                sqLiteDatabase.execSQL(SQL_ADD_EXTRA_COLUMN_COLUMN);
            } catch (Exception e) {
                Logs.get().w("Failed to upgrade database");
                Logs.get().e(e);
            }
        } else if (oldVersion == 8) {
            try {
                sqLiteDatabase.execSQL("UPDATE " + FaceContract.Entry.TABLE_NAME + " SET " + FaceContract.Entry.COLUMN_EXTRA_COLUMNS + "=NULL ");
            } catch (Exception e) {
                Logs.get().e(e);
            }
        } else {
            try {
                sqLiteDatabase.execSQL(SQL_ADD_EXTRA_COLUMN_COLUMN);
            } catch (Exception e) {
                Logs.get().w("Failed to upgrade database");
                Logs.get().e(e);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Opening the file with a lower DATABASE_VERSION than the one stored drops the table and
        // rebuilds it empty, so every face is lost.
        sqLiteDatabase.execSQL(SQL_DROP_FACE_TABLE);
        onCreate(sqLiteDatabase);
    }
}
