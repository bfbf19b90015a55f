/*
 * Defines one SQLCipher database file with four tables: VerifyResult, VerifyFace, Action and face.
 * Whenever the stored version differs from DATABASE_VERSION, it rebuilds all four from scratch.
 * Every column is declared TEXT, so code that reads and writes rows must turn numbers, flags and
 * timestamps into strings and back. VerifyFace, Action and face each carry a VerifyResultId
 * column, named by the shared COLUMN_VERIFY_RESULT_ID constant. That column is the only link
 * between rows, because no foreign keys are declared.
 */
package com.syvotro.android.face.face_engine.verify_result;

import android.content.Context;

import com.syvotro.android.face.face_engine.verify_result.action_repository.ActionContract;
import com.syvotro.android.file.RootDirUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class VerifyResultDatabaseHelper extends SQLiteOpenHelper {
    public static final String COLUMN_VERIFY_RESULT_ID = "VerifyResultId";

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "VerifyResult";

    /**
     * Each type string starts with a space so it can follow a column name directly. For example,
     * "faceId" + TYPE_TEXT + COMMA builds "faceId TEXT,".
     */
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_REAL = " REAL";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_INT = " INT";
    private static final String COMMA = ",";
    /**
     * _id is a TEXT primary key, so record ids are strings. The last column takes no COMMA, so the
     * statement ends as "extraColumns TEXT )".
     */
    private static final String SQL_CREATE_VERIFY_RESULT_TABLE =
            "CREATE TABLE IF NOT EXISTS VerifyResult (" +
                    "_id" + " TEXT PRIMARY KEY," +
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
    private static final String SQL_DROP_VERIFY_RESULT_TABLE =
            "DROP TABLE IF EXISTS VerifyResult";
    /**
     * Each verified-face row points back to its VerifyResult row through the VerifyResultId
     * column.
     */
    private static final String SQL_CREATE_VERIFIED_FACE_TABLE =
            "CREATE TABLE IF NOT EXISTS VerifyFace (" +
                    "_id" + " TEXT PRIMARY KEY," +
                    "supplierId" + TYPE_TEXT + COMMA +
                    "faceId" + TYPE_TEXT + COMMA +
                    "score" + TYPE_TEXT + COMMA +
                    "score3d" + TYPE_TEXT + COMMA +
                    "securityLevel" + TYPE_TEXT + COMMA +
                    "extraColumns" + TYPE_TEXT + COMMA +
                    COLUMN_VERIFY_RESULT_ID + TYPE_TEXT +
                    " )";
    private static final String SQL_DROP_VERIFIED_FACE_TABLE =
            "DROP TABLE IF EXISTS VerifyFace";

    /**
     * Reuses the ActionContract column names so queries written against that contract also fit
     * this table. Unlike the legacy Action table, it adds VerifyResultId.
     */
    private static final String SQL_CREATE_ACTION_TABLE =
            "CREATE TABLE IF NOT EXISTS Action (" +
                    ActionContract.Entry._ID + " TEXT PRIMARY KEY," +
                    ActionContract.Entry.COLUMN_DATE + TYPE_TEXT + COMMA +
                    ActionContract.Entry.COLUMN_TYPE + TYPE_TEXT + COMMA +
                    ActionContract.Entry.COLUMN_DATA + TYPE_TEXT + COMMA +
                    COLUMN_VERIFY_RESULT_ID + TYPE_TEXT +
                    " )";
    private static final String SQL_DROP_ACTION_TABLE =
            "DROP TABLE IF EXISTS Action";
    /**
     * Person records, with their 2D and 3D feature values held as TEXT like every other column.
     */
    private static final String SQL_CREATE_FACE_TABLE =
            "CREATE TABLE IF NOT EXISTS face (" +
                    "_id" + " TEXT PRIMARY KEY," +
                    "userName" + TYPE_TEXT + COMMA +
                    "userNamePinYin" + TYPE_TEXT + COMMA +
                    "gender" + TYPE_TEXT + COMMA +
                    "state" + TYPE_TEXT + COMMA +
                    "supplierId" + TYPE_TEXT + COMMA +
                    "jobNumber" + TYPE_TEXT + COMMA +
                    "phone" + TYPE_TEXT + COMMA +
                    "emergencyContact" + TYPE_TEXT + COMMA +
                    "faceImageUrl" + TYPE_TEXT + COMMA +
                    "updateTime" + TYPE_TEXT + COMMA +
                    "feature" + TYPE_TEXT + COMMA +
                    "orgName" + TYPE_TEXT + COMMA +
                    "idCardNumber" + TYPE_TEXT + COMMA +
                    "isRisk" + TYPE_TEXT + COMMA +
                    "faceEngineVersion" + TYPE_TEXT + COMMA +
                    "cardCode" + TYPE_TEXT + COMMA +
                    "cardId" + TYPE_TEXT + COMMA +
                    "feature2dSecond" + TYPE_TEXT + COMMA +
                    "feature3d" + TYPE_TEXT + COMMA +
                    "feature3dSecond" + TYPE_TEXT + COMMA +
                    "nameEnable" + TYPE_TEXT + COMMA +
                    "orgEnable" + TYPE_TEXT + COMMA +
                    "numberEnable" + TYPE_TEXT + COMMA +
                    "extraFaceImageUrl" + TYPE_TEXT + COMMA +
                    "withholdStatus" + TYPE_TEXT + COMMA +
                    "expired" + TYPE_TEXT + COMMA +
                    "extraUserId" + TYPE_TEXT + COMMA +
                    "faceEngineType" + TYPE_TEXT + COMMA +
                    "extraColumns" + TYPE_TEXT + COMMA +
                    COLUMN_VERIFY_RESULT_ID + TYPE_TEXT +
                    " )";
    private static final String SQL_DROP_FACE_TABLE =
            "DROP TABLE IF EXISTS face";

    public VerifyResultDatabaseHelper(Context context) {
        // The name passed is a full path, for example <root>/Database/VerifyResult, so the file
        // sits under the app root directory. The null factory selects the library's default cursor
        // factory.
        super(context, RootDirUtil.getInstance().getRootDirPath() + "/Database/" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no foreign keys between the tables, creation order does not matter. IF NOT EXISTS
        // keeps a repeat call from failing on tables that already exist.
        db.execSQL(SQL_CREATE_VERIFY_RESULT_TABLE);
        db.execSQL(SQL_CREATE_VERIFIED_FACE_TABLE);
        db.execSQL(SQL_CREATE_ACTION_TABLE);
        db.execSQL(SQL_CREATE_FACE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: all four tables are dropped and recreated empty, whatever
        // oldVersion and newVersion are.
        db.execSQL(SQL_DROP_VERIFY_RESULT_TABLE);
        db.execSQL(SQL_DROP_VERIFIED_FACE_TABLE);
        db.execSQL(SQL_DROP_ACTION_TABLE);
        db.execSQL(SQL_DROP_FACE_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A file written with a higher version is handled like an upgrade, so the helper never
        // keeps rows under a schema it does not know.
        db.execSQL(SQL_DROP_VERIFY_RESULT_TABLE);
        db.execSQL(SQL_DROP_VERIFIED_FACE_TABLE);
        db.execSQL(SQL_DROP_ACTION_TABLE);
        db.execSQL(SQL_DROP_FACE_TABLE);
        onCreate(db);
    }
}
