/*
 * Stores Face records as rows of a SQLite table named face and rebuilds them from those rows.
 * Every query, count and delete goes through a FaceCondition whose SqLiteSelection supplies the
 * where clause, arguments, grouping, ordering and limit. Writes go through save, which maps a Face
 * to column values and replaces any row with the same _id. Phone, id card, card code, emergency
 * contact and extra user id are encrypted with a key derived from the face id and supplier id, and
 * decrypted with the same pair on read. On construction, feature codes still held in a separate
 * feature store are copied into the rows and that store is emptied.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.ContractState;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.entity.Gender;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.storage.base_face_repository.feature_repository.FeatureRepository;
import com.syvotro.android.face.repository.storage.base_face_repository.feature_repository.FeatureType;
import com.melvenex.canteen.cipher.AesCipher;
import com.melvenex.canteen.cipher.KeyGenerator;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.security_random_provider.AndroidSecurityRandomProvider;
import com.melvenex.canteen.server_cipher.AESPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LegacyBaseFaceDatabaseRepository implements FaceRepository {

    /**
     * Older store of feature codes, read only by moveFeature, which copies its data into the face
     * table and then clears it.
     */
    private final FeatureRepository featureRepository;
    private final LegacyFaceDatabaseHelper dataBaseHelper;
    private final AesCipher aesCipher;
    private final KeyGenerator keyGenerator;
    /**
     * Label used only in log messages; a null constructor argument becomes the text
     * InMemoryDatabase here while the helper still receives null.
     */
    private final String databaseName;

    public LegacyBaseFaceDatabaseRepository(Context context) {
        this(context, LegacyFaceDatabaseHelper.DATABASE_NAME);
    }

    public LegacyBaseFaceDatabaseRepository(Context context, String databaseName) {
        this.databaseName = databaseName == null ? "InMemoryDatabase" : databaseName;
        // The raw argument is passed on, so a null name gives the helper a null database name,
        // which Android's SQLiteOpenHelper opens as an in-memory database.
        dataBaseHelper = new LegacyFaceDatabaseHelper(context, databaseName);
        aesCipher = new AesCipher(new AndroidSecurityRandomProvider().provide());
        keyGenerator = new KeyGenerator();
        // Without a file name there is no older feature store to migrate from, so the stub, whose
        // exists() is false, makes moveFeature skip the copy.
        if (databaseName != null) {
            featureRepository = new FeatureRepository(databaseName);
        } else {
            featureRepository = new StubFeatureRepository();
        }
        // Runs last because it reads and writes through the helper, cipher, key generator and
        // feature store set above.
        moveFeature();
    }

    @Override
    public void insertFaces(List<Face> faceList) {
        // Null or empty lists return without opening the database.
        if (faceList != null && faceList.size() > 0) {
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            // All rows of the batch are written in one transaction, committed by
            // setTransactionSuccessful before endTransaction.
            db.beginTransaction();
            for (Face face : faceList) {
                save(db, face);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    @Override
    public void insertFace(Face face) {
        if (face != null) {
            // A single row is replaced outside any explicit transaction.
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            save(db, face);
        }
    }

    @Override
    public List<Face> getActivateFaces(String supplierId, FaceEngineType faceEngineType, String version) {
        // Active here means not expired and in state ACTIVATE, further narrowed to one engine type
        // and version.
        return getFaces(FaceCondition.create()
                .supplierId(supplierId)
                .faceEngineType(faceEngineType)
                .faceEngineVersion(version)
                .expired(false)
                .state(FaceState.ACTIVATE)
                .build());
    }

    @Override
    public List<Face> getActivateFaces(String supplierId) {
        return getFaces(FaceCondition.create()
                .supplierId(supplierId)
                .expired(false)
                .state(FaceState.ACTIVATE)
                .build());
    }

    @Override
    public List<FaceEngineType> getAllFaceEngineTypes() {
        // Grouping by engine type yields one row per distinct type, so each stored type appears
        // once; an empty table gives an empty list.
        List<Face> faceList = getFaces(FaceCondition.create().groupByFaceEngineType().build());
        List<FaceEngineType> types = new ArrayList<>();
        if (faceList != null && faceList.size() > 0) {
            for (Face face : faceList) {
                types.add(face.getFaceEngineType());
            }
        }
        return types;
    }

    @Override
    public List<String> getAllFaceEngineVersions() {
        // Same grouping approach as getAllFaceEngineTypes, giving one entry per distinct engine
        // version.
        List<Face> faceList = getFaces(FaceCondition.create().groupByFaceEngineVersion().build());
        List<String> versions = new ArrayList<>();
        if (faceList != null && faceList.size() > 0) {
            for (Face face : faceList) {
                versions.add(face.getVersion());
            }
        }
        return versions;
    }

    @Override
    public List<Face> getAll(String supplierId) {
        return getFaces(FaceCondition.create().supplierId(supplierId).build());
    }

    @Override
    public Face getFace(String supplierId, String username) {
        // The username argument is matched through faceId, so it selects the row by its _id; limit
        // 1 keeps at most one row, and no match yields null.
        List<Face> faces = getFaces(FaceCondition.create()
                .supplierId(supplierId)
                .faceId(username)
                .limit(1)
                .build());
        if (faces.size() > 0) {
            return faces.get(0);
        } else {
            return null;
        }
    }


    @Override
    public List<Face> getFaces(FaceCondition faceCondition) {
        return getFacesInternal(faceCondition);
    }


    @Override
    public int getFacesCount(FaceCondition faceCondition) {
        // Only the selection of the condition is used, and the count query does not apply its
        // limit.
        return getFacesCount(faceCondition.getSelection());
    }

    @Override
    public int getFacesCount(SqLiteSelection selection) {
        return getFacesCountInternal(selection);
    }

    @Override
    public void deleteInactiveFaces(String supplierId) {
        // Targets this supplier's rows that are not in ACTIVATE state or are expired, the two
        // alternatives being built as a nested condition joined to the supplier filter with and.
        FaceCondition condition = FaceCondition.create()
                .supplierId(supplierId)
                .and(FaceCondition.create()
                        .stateNotEqual(FaceState.ACTIVATE)
                        .or()
                        .expired(true)
                        .build())
                .build();
        delete(condition);

    }

    @Override
    public void deleteAll(String supplierId) {
        delete(FaceCondition.create().supplierId(supplierId).build());
    }

    @Override
    public void deleteByFaceEngineVersion(String supplierId, String version) {
        delete(FaceCondition.create().supplierId(supplierId).faceEngineVersion(version).build());
    }

    @Override
    public void delete(FaceCondition faceCondition) {
        SqLiteSelection selection = faceCondition.getSelection();
        // Matching rows are read first and the delete runs only when at least one exists, so an
        // empty match issues no DELETE; both steps use the same selection.
        List<Face> deletedFaceList = getFacesInternal(faceCondition);
        if (deletedFaceList != null && deletedFaceList.size() > 0) {
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            // Only the where clause and its arguments are applied here; grouping, ordering and
            // limit of the selection are not.
            db.delete("face", selection.getSelection(), selection.getArgs());
        }
    }


    /**
     * Returns the updateTime of the newest row for the supplier and engine version, found by
     * descending order with limit 1, or -1 when no row matches; rows at 100 and 250 give 250.
     */
    public long getUpdateTimeFromDatabase(String supplierId, String faceEngineVersion) {
        FaceCondition condition = FaceCondition.create()
                .supplierId(supplierId)
                .faceEngineVersion(faceEngineVersion)
                .orderByUpdateTimeDesc()
                .limit(1)
                .build();

        List<Face> faceList = getFaces(condition);
        if (faceList != null && faceList.size() > 0) {
            Face face = faceList.get(0);
            return face.getUpdateTime();
        } else {
            return -1;
        }
    }


    private void moveFeature() {
        if (featureRepository != null && featureRepository.exists()) {
            // The empty condition applies no filter, so every row of the table is read.
            List<Face> oldFaceList = getFacesInternal(FaceCondition.create().build());
            List<Face> newFaceList = new ArrayList<>();
            for (Face oldFace : oldFaceList) {
                // Looks up the four feature codes by supplier, engine type, version and face id; a
                // type missing from the map leaves that feature null in the new Face.
                Map<FeatureType, String> feature = featureRepository.get(oldFace.getSupplierId(), oldFace.getFaceEngineType(), oldFace.getVersion(), oldFace.getFaceId());
                String feature2d = feature.get(FeatureType.Feature2d);
                String feature2dSecond = feature.get(FeatureType.Feature2dSecond);
                String feature3d = feature.get(FeatureType.Feature3d);
                String feature3dSecond = feature.get(FeatureType.Feature3dSecond);
                // Copies every other field of the row and overrides only the four features.
                Face newFace = oldFace.newBuilder()
                        .feature(feature2d)
                        .feature2dSecond(feature2dSecond)
                        .feature3d(feature3d)
                        .feature3dSecond(feature3dSecond)
                        .build();
                newFaceList.add(newFace);
            }

            Logs.get().w(databaseName + "移动特征码存储位置，原人脸数据：" + oldFaceList.size() + "，新人脸数据：" + newFaceList.size());

            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            // All rebuilt faces are replaced in one transaction, keyed by _id.
            db.beginTransaction();
            for (Face face : newFaceList) {
                save(db, face);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            Logs.get().w(databaseName + "移动特征码存储位置完成");

            // The old store is cleared only after the rows have been written back.
            featureRepository.deleteAll();
            Logs.get().w(databaseName + "删除原有特征码完成");
        } else {
            Logs.get().w(databaseName + "原特征码不存在，无需移动");
        }
    }


    private List<Face> getFacesInternal(FaceCondition faceCondition) {
        List<Face> faceList = new ArrayList<>();
        SqLiteSelection selection = faceCondition.getSelection();
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // Arguments map to table, all columns, where clause, where args, group by, no having,
        // order by and limit, each taken from the selection.
        Cursor cursor = db.query(
                "face",
                null,
                selection.getSelection(),
                selection.getArgs(),
                selection.getGroupBy(),
                null,
                selection.getOrderBy(),
                selection.getLimit()
        );
        // Puts the cursor before the first row so the loop visits each row from the start.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {

            String supplierId = string(cursor, "supplierId");
            String faceId = string(cursor, "_id");
            FaceEngineType faceEngineType = FaceEngineType.valueOf(string(cursor, "faceEngineType"));
            String faceEngineVersion = string(cursor, "faceEngineVersion");
            // Booleans are stored as the text true or false and Boolean.valueOf returns true only
            // for a case-insensitive true, so null or other text reads as false. Feature columns
            // go through the one-argument decrypt, while the personal fields use the key made from
            // this row's faceId and supplierId.
            Face face = Face.create()
                    .faceId(faceId)
                    .username(string(cursor, "userName"))
                    .gender(Gender.valueOf(string(cursor, "gender")))
                    .supplierId(string(cursor, "supplierId"))
                    .jobNumber(string(cursor, "jobNumber"))
                    .state(FaceState.of(string(cursor, "state")))
                    .faceImageUrl(string(cursor, "faceImageUrl"))
                    .updateTime(cursor.getLong(cursor.getColumnIndex("updateTime")))
                    .orgName(string(cursor, "orgName"))
                    .risk(Boolean.valueOf(string(cursor, "isRisk")))
                    .version(faceEngineVersion)
                    .cardId(string(cursor, "cardId"))
                    .feature(decrypt(string(cursor, "feature")))
                    .feature2dSecond(decrypt(string(cursor, "feature2dSecond")))
                    .feature3d(decrypt(string(cursor, "feature3d")))
                    .feature3dSecond(decrypt(string(cursor, "feature3dSecond")))
                    .nameEnable(Boolean.valueOf(string(cursor, "nameEnable")))
                    .orgEnable(Boolean.valueOf(string(cursor, "orgEnable")))
                    .numberEnable(Boolean.valueOf(string(cursor, "numberEnable")))
                    .extraFaceImageUrl(string(cursor, "extraFaceImageUrl"))
                    .contractState(ContractState.valueOf(string(cursor, "withholdStatus")))
                    .expired(Boolean.valueOf(string(cursor, "expired")))
                    .phone(decrypt(faceId, supplierId, string(cursor, "phone")))
                    .emergencyContact(decrypt(faceId, supplierId, string(cursor, "emergencyContact")))
                    .idCard(decrypt(faceId, supplierId, string(cursor, "idCardNumber")))
                    .cardCode(decrypt(faceId, supplierId, string(cursor, "cardCode")))
                    .faceEngineType(faceEngineType)
                    .extraUserId(decrypt(faceId, supplierId, string(cursor, "extraUserId")))
                    .extraColumns(ExtraColumn.toList(string(cursor, "extraColumns")))
                    .build();
            faceList.add(face);
        }
        cursor.close();
        return faceList;
    }

    /**
     * Counts rows matched by the selection with its grouping and ordering but no limit; with a
     * group by, the count is the number of groups.
     */
    private int getFacesCountInternal(SqLiteSelection selection) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query(
                "face",
                FaceContract.Entry.ALL_COLUMNS,
                selection.getSelection(),
                selection.getArgs(),
                selection.getGroupBy(),
                null,
                selection.getOrderBy()
        );
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Maps a Face to the face table columns; every Boolean becomes the text true or false, and a
     * null state is stored as an empty string.
     */
    private ContentValues getContentValues(Face face) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", face.getFaceId());
        contentValues.put("userName", face.getUsername());
        contentValues.put("faceImageUrl", face.getFaceImageUrl());
        contentValues.put("supplierId", face.getSupplierId());
        contentValues.put("updateTime", face.getUpdateTime());
        contentValues.put("gender", face.getGender().toString());
        contentValues.put("jobNumber", face.getJobNumber());
        contentValues.put("state", face.getState() == null ? "" : face.getState().getValue());
        contentValues.put("orgName", face.getOrgName());
        contentValues.put("isRisk", String.valueOf(face.isRisk()));
        contentValues.put("faceEngineVersion", face.getVersion());
        contentValues.put("cardId", face.getCardId());
        contentValues.put("nameEnable", String.valueOf(face.isNameEnabled()));
        contentValues.put("orgEnable", String.valueOf(face.isOrgEnabled()));
        contentValues.put("numberEnable", String.valueOf(face.isNumberEnabled()));
        contentValues.put("extraFaceImageUrl", face.getExtraFaceImageUrl());
        contentValues.put("withholdStatus", face.getContractState().toString());
        contentValues.put("expired", String.valueOf(face.isExpired()));
        contentValues.put("faceEngineType", face.getFaceEngineType().toString());
        contentValues.put("supplierId", face.getSupplierId());
        contentValues.put("extraColumns", ExtraColumn.toString(face.getExtraColumns()));


        // Feature codes are written as the Face holds them, without encryption in this method.
        contentValues.put("feature", face.getFeature());
        contentValues.put("feature2dSecond", face.getFeature2dSecond());
        contentValues.put("feature3d", face.getFeature3d());
        contentValues.put("feature3dSecond", face.getFeature3dSecond());


        // Each personal field is encrypted with the key built from this face's id and supplier id,
        // the same pair decrypt uses when the row is read back.
        contentValues.put("phone", encrypt(face, face.getPhone()));
        contentValues.put("idCardNumber", encrypt(face, face.getIdCard()));
        contentValues.put("cardCode", encrypt(face, face.getCardCode()));
        contentValues.put("emergencyContact", encrypt(face, face.getEmergencyContact()));
        contentValues.put("extraUserId", encrypt(face, face.getExtraUserId()));
        return contentValues;
    }

    /**
     * The key depends only on faceId and supplierId, so decryption needs both to be read back with
     * the values used here.
     */
    private String encrypt(Face face, String content) {
        String keyString = keyGenerator.create(face.getFaceId(), face.getSupplierId());
        return aesCipher.encrypt(keyString, content);
    }

    private String decrypt(String faceId, String supplierId, String cipherText) {
        String keyString = keyGenerator.create(faceId, supplierId);
        return aesCipher.decrypt(keyString, cipherText);
    }

    /**
     * Used for the feature columns; no per-face key is involved.
     */
    private String decrypt(String cipherText) {
        return AESPlus.decrypt(cipherText);
    }

    /**
     * replace is INSERT OR REPLACE and _id is the primary key, so saving a face whose id is
     * already stored overwrites that whole row instead of adding a second one.
     */
    private void save(SQLiteDatabase db, Face face) {
        ContentValues values = getContentValues(face);
        db.replace("face", null, values);
    }

    /**
     * Closes the helper and its open database.
     */
    public void destroy() {
        dataBaseHelper.close();
    }

}
