/*
 * Stores Face records in a single SQLCipher-encrypted table, opened through FaceDatabaseHelper
 * with one fixed key for every read and write. The constructor loads the native libraries and
 * opens the encrypted database; if a plain database file of the given name still exists, it copies
 * all its faces in and then deletes that file. Queries are described by FaceCondition objects,
 * whose SqLiteSelection supplies the where clause, arguments, grouping, ordering and limit.
 * getFacesInternal turns each matching row into a Face, and getContentValues does the reverse for
 * writes. Booleans and enum-like values are stored as text and parsed back on read, so the two
 * conversions must change together.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.github.promeg.pinyinhelper.Pinyin;
import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.ContractState;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.entity.Gender;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.log.singleton.Logs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BaseFaceDatabaseRepository implements FaceRepository {
    /**
     * Passed to every getReadableDatabase and getWritableDatabase call; an encrypted file opens
     * only with the key it was created with.
     */
    private static final String PASSWORD = "<DATABASE_PASSWORD>";
    private final FaceDatabaseHelper dataBaseHelper;
    /**
     * An empty separator, so the syllables of a converted name are joined with nothing between
     * them.
     */
    static public final String PIN_YIN_SEPARATOR = "";

    public BaseFaceDatabaseRepository(Context context) {
        this(context, FaceDatabaseHelper.DATABASE_NAME);
    }

    public BaseFaceDatabaseRepository(Context context, String databaseName) {
        // SQLCipher's native libraries must be loaded before the helper opens any database.
        SQLiteDatabase.loadLibs(context);
        String realName;
        // A null name maps to "InMemoryDatabase", and any other name gets the "Encrypted" suffix;
        // for example, the default "FaceDatabase" becomes "FaceDatabaseEncrypted".
        if (databaseName == null) {
            realName = "InMemoryDatabase";
        } else {
            realName = databaseName + "Encrypted";
        }
        dataBaseHelper = new FaceDatabaseHelper(context, realName);

        // The unencrypted file is looked up under the name without the suffix, so both files sit
        // in the same Database folder until migration deletes this one.
        String originName = RootDirUtil.getInstance().getRootDirPath() + "/Database/" + databaseName;
        File originFile = new File(originName);
        if (originFile.exists()) {
            Logs.get().w("将非加密数据库迁移到加密数据库");
            LegacyBaseFaceDatabaseRepository legacyBaseFaceDatabaseRepository = new LegacyBaseFaceDatabaseRepository(context, databaseName);
            // An empty condition selects every row of the old table.
            List<Face> faces = legacyBaseFaceDatabaseRepository.getFaces(FaceCondition.create().build());
            if (faces.size() > 0) {
                insertFaces(faces);
            }
            // The old repository is closed before its file is deleted; on a later start no file is
            // found and migration is skipped.
            legacyBaseFaceDatabaseRepository.destroy();
            originFile.delete();
        } else {
            Logs.get().v("无需迁移数据库");
        }
    }


    @Override
    public void insertFaces(List<Face> faces) {
        if (faces != null && faces.size() > 0) {
            SQLiteDatabase writableDatabase = dataBaseHelper.getWritableDatabase(PASSWORD);
            // One transaction covers the whole batch, so all the replaces are committed together
            // rather than one at a time.
            writableDatabase.beginTransaction();
            for (Face face : faces) {
                save(writableDatabase, face);
            }
            // Marks the batch as successful so that endTransaction commits it.
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        }
    }

    @Override
    public void insertFace(Face face) {
        if (face != null) {
            SQLiteDatabase writableDatabase = dataBaseHelper.getWritableDatabase(PASSWORD);
            // Runs outside any explicit transaction, so the single replace commits on its own.
            save(writableDatabase, face);
        }
    }

    @Override
    public List<Face> getActivateFaces(String supplierId, FaceEngineType faceEngineType, String faceEngineVersion) {
        // Returns only faces that are not expired and whose state is ACTIVATE, limited to one
        // supplier, engine type and engine version.
        return getFaces(FaceCondition.create().supplierId(supplierId).faceEngineType(faceEngineType).faceEngineVersion(faceEngineVersion).expired(false).state(FaceState.ACTIVATE).build());
    }

    @Override
    public List<Face> getActivateFaces(String supplierId) {
        return getFaces(FaceCondition.create().supplierId(supplierId).expired(false).state(FaceState.ACTIVATE).build());
    }

    @Override
    public List<FaceEngineType> getAllFaceEngineTypes() {
        // Grouping by engine type yields one row per type, so the list holds each stored type
        // once, taken from a representative row.
        List<Face> faces = getFaces(FaceCondition.create().groupByFaceEngineType().build());
        List<FaceEngineType> result = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face face : faces) {
                result.add(face.getFaceEngineType());
            }
        }
        return result;
    }

    @Override
    public List<String> getAllFaceEngineVersions() {
        // Grouping by engine version yields one row per version, so each stored version appears
        // once.
        List<Face> faces = getFaces(FaceCondition.create().groupByFaceEngineVersion().build());
        List<String> result = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face face : faces) {
                result.add(face.getVersion());
            }
        }
        return result;
    }


    @Override
    public List<Face> getAll(String supplierId) {
        return getFaces(FaceCondition.create().supplierId(supplierId).build());
    }

    @Override
    public Face getFace(String supplierId, String faceId) {
        // limit(1) stops at the first match; the method returns null when the supplier has no face
        // with this id.
        List<Face> faces = getFaces(FaceCondition.create().supplierId(supplierId).faceId(faceId).limit(1).build());
        if (faces.size() > 0) {
            return faces.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<Face> getFaces(FaceCondition condition) {
        return getFacesInternal(condition);
    }

    @Override
    public int getFacesCount(FaceCondition condition) {
        return getFacesCount(condition.getSelection());
    }


    @Override
    public int getFacesCount(SqLiteSelection condition) {
        return getFacesCountInternal(condition);
    }

    @Override
    public void deleteInactiveFaces(String supplierId) {
        // Matches the supplier's rows that are either not ACTIVATE or are expired, i.e. supplierId
        // AND (state != ACTIVATE OR expired).
        FaceCondition condition = FaceCondition.create().supplierId(supplierId).and(FaceCondition.create().stateNotEqual(FaceState.ACTIVATE).or().expired(true).build()).build();
        delete(condition);
    }

    @Override
    public void deleteAll(String supplierId) {
        delete(FaceCondition.create().supplierId(supplierId).build());
    }

    @Override
    public void deleteByFaceEngineVersion(String supplierId, String faceEngineVersion) {
        delete(FaceCondition.create().supplierId(supplierId).faceEngineVersion(faceEngineVersion).build());
    }

    @Override
    public void delete(FaceCondition condition) {
        SqLiteSelection selection = condition.getSelection();
        // Reads the matching rows first; the delete runs only when at least one row exists, and it
        // uses the same where clause and arguments.
        List<Face> faces = getFacesInternal(condition);
        if (faces != null && faces.size() > 0) {
            SQLiteDatabase writableDatabase = dataBaseHelper.getWritableDatabase(PASSWORD);
            writableDatabase.delete(FaceContract.Entry.TABLE_NAME, selection.getSelection(), selection.getArgs());
        }
    }

    public long getUpdateTimeFromDatabase(String supplierId, String faceEngineVersion) {
        // Sorts by update time, newest first, and takes one row, so the face read carries the
        // latest time for this supplier and version.
        FaceCondition faceCondition = FaceCondition.create().supplierId(supplierId).faceEngineVersion(faceEngineVersion).orderByUpdateTimeDesc().limit(1).build();
        List<Face> faces = getFaces(faceCondition);
        Face face;
        if (faces != null && faces.size() > 0) {
            face = faces.get(0);
            return face.getUpdateTime();
        } else {
            // Returns -1 when the supplier has no face for this version, the same value the
            // preference-backed repository returns for a missing time.
            return -1;
        }
    }




    private List<Face> getFacesInternal(FaceCondition condition) {
        List<Face> facesInternal = new ArrayList<>();

        SqLiteSelection selection = condition.getSelection();
        SQLiteDatabase readableDatabase = dataBaseHelper.getReadableDatabase(PASSWORD);
        // Passes every part of the selection, including group by, order by and limit; the having
        // clause is always null.
        Cursor cursor = readableDatabase.query(FaceContract.Entry.TABLE_NAME, FaceContract.Entry.ALL_COLUMNS, selection.getSelection(), selection.getArgs(), selection.getGroupBy(), null, selection.getOrderBy(), selection.getLimit());

        // Places the cursor before the first row so that the moveToNext loop visits each row from
        // the start.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {

            String supplierId = string(cursor, FaceContract.Entry.COLUMN_SUPPLIER_ID);
            String faceId = string(cursor, FaceContract.Entry._ID);
            String faceEngineTypeString = string(cursor, FaceContract.Entry.COLUMN_FACE_ENGINE_TYPE);
            // Engine type, gender, state and contract state come back as the text that
            // getContentValues wrote and are parsed here.
            FaceEngineType faceEngineType = FaceEngineType.valueOf(faceEngineTypeString);
            String faceEngineVersion =  string(cursor, FaceContract.Entry.COLUMN_FACE_ENGINE_VERSION);

            Face.Builder face = Face.create()
                    .faceId(faceId)
                    .username(string(cursor, FaceContract.Entry.COLUMN_USER_NAME))
                    .gender(Gender.valueOf(string(cursor, FaceContract.Entry.COLUMN_GENDER)))
                    .supplierId(string(cursor, FaceContract.Entry.COLUMN_SUPPLIER_ID))
                    .jobNumber(string(cursor, FaceContract.Entry.COLUMN_JOB_NUMBER))
                    .state(FaceState.of(string(cursor, FaceContract.Entry.COLUMN_STATE)))
                    .faceImageUrl(string(cursor, FaceContract.Entry.COLUMN_FACE_IMAGE_URL))
                    .updateTime(cursor.getLong(cursor.getColumnIndex(FaceContract.Entry.COLUMN_UPDATE_TIME)))
                    .orgName(string(cursor, FaceContract.Entry.COLUMN_ORG_NAME))
                    .risk(Boolean.valueOf(string(cursor, FaceContract.Entry.COLUMN_IS_RISK)))
                    .version(faceEngineVersion)
                    .cardId(string(cursor, FaceContract.Entry.COLUMN_CARD_ID))
                    .feature(string(cursor, FaceContract.Entry.COLUMN_FEATURE))
                    .feature2dSecond(string(cursor, FaceContract.Entry.COLUMN_FEATURE_2D_SECOND))
                    .feature3d(string(cursor, FaceContract.Entry.COLUMN_FEATURE_3D))
                    .feature3dSecond(string(cursor, FaceContract.Entry.COLUMN_FEATURE_3D_SECOND))
                    .nameEnable(Boolean.valueOf(string(cursor, FaceContract.Entry.COLUMN_NAME_ENABLE)))
                    .orgEnable(Boolean.valueOf(string(cursor, FaceContract.Entry.COLUMN_ORG_ENABLE)))
                    .numberEnable(Boolean.valueOf(string(cursor, FaceContract.Entry.COLUMN_NUMBER_ENABLE)))
                    .extraFaceImageUrl(string(cursor, FaceContract.Entry.COLUMN_EXTRA_FACE_IMAGE_URL))
                    .contractState(ContractState.valueOf(string(cursor, FaceContract.Entry.COLUMN_CONTRACT_STATUS)))
                    .expired(Boolean.valueOf(string(cursor, FaceContract.Entry.COLUMN_IS_EXPIRED)))
                    .phone(string(cursor, FaceContract.Entry.COLUMN_PHONE))
                    .emergencyContact(string(cursor, FaceContract.Entry.COLUMN_EMERGENCY_CONTACT))
                    .idCard(string(cursor, FaceContract.Entry.COLUMN_ID_CARD_NUMBER))

                    .cardCode(string(cursor, FaceContract.Entry.COLUMN_CARD_CODE))
                    .faceEngineType(faceEngineType)
                    .extraUserId(string(cursor, FaceContract.Entry.COLUMN_EXTRA_USER_ID))
                    .extraColumns(ExtraColumn.toList(string(cursor, FaceContract.Entry.COLUMN_EXTRA_COLUMNS)));
            facesInternal.add(face.build());
        }

        // The cursor is closed only after every row has been copied into a Face.
        cursor.close();
        return facesInternal;
    }


    private int getFacesCountInternal(SqLiteSelection selection) {
        SQLiteDatabase readableDatabase = dataBaseHelper.getReadableDatabase(PASSWORD);
        // No limit is passed here, so the count covers every matching row even when the condition
        // sets a limit; with a group by, it counts groups rather than rows.
        Cursor cursor = readableDatabase.query(FaceContract.Entry.TABLE_NAME, FaceContract.Entry.ALL_COLUMNS, selection.getSelection(), selection.getArgs(), selection.getGroupBy(), null, selection.getOrderBy());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private String string(Cursor cursor, String column) {
        // Reads by column name, so the order of ALL_COLUMNS does not matter.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private ContentValues getContentValues(Face face) {
        ContentValues values = new ContentValues();
        // The face id becomes the _ID primary key, so saving a face whose id is already stored
        // replaces that row, whatever its supplier.
        values.put(FaceContract.Entry._ID, face.getFaceId());
        values.put(FaceContract.Entry.COLUMN_USER_NAME, face.getUsername());
        // The upper-case pinyin of the user name is written only here; getFacesInternal never
        // reads it back into a Face.
        values.put(FaceContract.Entry.COLUMN_USER_NAME_PIN_YIN, getPinYin(face.getUsername()));
        values.put(FaceContract.Entry.COLUMN_FACE_IMAGE_URL, face.getFaceImageUrl());
        values.put(FaceContract.Entry.COLUMN_SUPPLIER_ID, face.getSupplierId());
        values.put(FaceContract.Entry.COLUMN_UPDATE_TIME, face.getUpdateTime());
        values.put(FaceContract.Entry.COLUMN_GENDER, face.getGender().toString());
        values.put(FaceContract.Entry.COLUMN_JOB_NUMBER, face.getJobNumber());
        // A null state is stored as an empty string rather than as NULL.
        values.put(FaceContract.Entry.COLUMN_STATE, face.getState() == null ? "" : face.getState().getValue());
        values.put(FaceContract.Entry.COLUMN_ORG_NAME, face.getOrgName());
        // Booleans are written as the text "true" or "false" so that Boolean.valueOf can read them
        // back.
        values.put(FaceContract.Entry.COLUMN_IS_RISK, String.valueOf(face.isRisk()));
        values.put(FaceContract.Entry.COLUMN_FACE_ENGINE_VERSION, face.getVersion());
        values.put(FaceContract.Entry.COLUMN_CARD_ID, face.getCardId());
        values.put(FaceContract.Entry.COLUMN_NAME_ENABLE, String.valueOf(face.isNameEnabled()));
        values.put(FaceContract.Entry.COLUMN_ORG_ENABLE, String.valueOf(face.isOrgEnabled()));
        values.put(FaceContract.Entry.COLUMN_NUMBER_ENABLE, String.valueOf(face.isNumberEnabled()));
        values.put(FaceContract.Entry.COLUMN_EXTRA_FACE_IMAGE_URL, face.getExtraFaceImageUrl());
        values.put(FaceContract.Entry.COLUMN_CONTRACT_STATUS, face.getContractState().toString());
        values.put(FaceContract.Entry.COLUMN_IS_EXPIRED, String.valueOf(face.isExpired()));

        values.put(FaceContract.Entry.COLUMN_FACE_ENGINE_TYPE, face.getFaceEngineType().toString());
        values.put(FaceContract.Entry.COLUMN_SUPPLIER_ID, face.getSupplierId());
        values.put(FaceContract.Entry.COLUMN_EXTRA_COLUMNS, ExtraColumn.toString(face.getExtraColumns()));


        values.put(FaceContract.Entry.COLUMN_FEATURE, face.getFeature());
        values.put(FaceContract.Entry.COLUMN_FEATURE_2D_SECOND, face.getFeature2dSecond());
        values.put(FaceContract.Entry.COLUMN_FEATURE_3D, face.getFeature3d());
        values.put(FaceContract.Entry.COLUMN_FEATURE_3D_SECOND, face.getFeature3dSecond());

        values.put(FaceContract.Entry.COLUMN_PHONE, face.getPhone());
        values.put(FaceContract.Entry.COLUMN_ID_CARD_NUMBER, face.getIdCard());
        values.put(FaceContract.Entry.COLUMN_CARD_CODE, face.getCardCode());
        values.put(FaceContract.Entry.COLUMN_EMERGENCY_CONTACT, face.getEmergencyContact());

        values.put(FaceContract.Entry.COLUMN_EXTRA_USER_ID, face.getExtraUserId());

        return values;
    }

    private String getPinYin(String value) {
        if (value != null && value.length() > 0) {
            // Whitespace-only names fall through and are returned untrimmed, so "  " stays "  ";
            // null and empty values come back unchanged.
            String trimmedValue = value.trim();
            if (trimmedValue.length() > 0) {
                return Pinyin.toPinyin(trimmedValue, PIN_YIN_SEPARATOR).toUpperCase();
            }
        }
        return value;
    }

    private void save(SQLiteDatabase writableDatabase, Face face) {
        ContentValues values = getContentValues(face);
        // replace inserts the row, or, when the _ID already exists, replaces the whole row with
        // these values.
        writableDatabase.replace(FaceContract.Entry.TABLE_NAME, null, values);
    }
}
