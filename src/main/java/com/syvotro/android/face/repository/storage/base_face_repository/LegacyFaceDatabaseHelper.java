/*
 * Opens and versions the SQLite database that holds the face table. A non-null name becomes a file
 * path under the Database folder of the app root directory, while a null name is passed on as
 * null, which SQLiteOpenHelper treats as an in-memory database. A new database gets the full face
 * table at version 9; an older file is dropped, altered or cleared by onUpgrade depending on its
 * version, and any downgrade recreates the table empty.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.log.singleton.Logs;

public class LegacyFaceDatabaseHelper extends SQLiteOpenHelper {

    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INT = " INT";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_REAL = " REAL";
    private static final String COMMA = ",";

    public static final String DATABASE_NAME = "FaceDatabase";
    private static final String SQL_DROP_FACE_TABLE = "DROP TABLE IF EXISTS face";
    /**
     * Every column is TEXT, including updateTime; _id is the primary key that the repository's
     * replace relies on.
     */
    private static final String SQL_CREATE_FACE_TABLE =
            "CREATE TABLE IF NOT EXISTS face (_id TEXT PRIMARY KEY,userName TEXT,gender TEXT,state TEXT,supplierId TEXT,jobNumber TEXT,phone TEXT,emergencyContact TEXT,faceImageUrl TEXT,updateTime TEXT,feature TEXT,orgName TEXT,idCardNumber TEXT,isRisk TEXT,faceEngineVersion TEXT,cardCode TEXT,cardId TEXT,feature2dSecond TEXT,feature3d TEXT,feature3dSecond TEXT,nameEnable TEXT,orgEnable TEXT,numberEnable TEXT,extraFaceImageUrl TEXT,withholdStatus TEXT,expired TEXT,extraUserId TEXT,faceEngineType TEXT,extraColumns TEXT )";
    /**
     * Raising this number makes existing files run onUpgrade with their stored version.
     */
    static final int DATABASE_VERSION = 9;
    private static final String SQL_ADD_EXTRA_COLUMN_COLUMN = " ALTER TABLE face ADD COLUMN extraColumns TEXT";

    public LegacyFaceDatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public LegacyFaceDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName == null ? null : (RootDirUtil.getInstance().getRootDirPath() + "/Database/" + databaseName), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_FACE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Files older than version 7 lose all rows: the table is dropped and recreated with the
        // current columns.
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
                sqLiteDatabase.execSQL("UPDATE face SET extraColumns=NULL ");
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
        // Any downgrade discards every row and recreates the table.
        sqLiteDatabase.execSQL(SQL_DROP_FACE_TABLE);
        onCreate(sqLiteDatabase);
    }
}
