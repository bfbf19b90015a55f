/*
 * Stores verified faces in two places: the scores and metadata in the VerifyFace table, and the
 * face record itself in a separate face repository named VerifyResultFace. insert links them with
 * a fresh UUID that replaces the face id in the face repository and becomes the row key, while the
 * real face id is kept in its own column; get reverses this and restores the real id. Callers must
 * keep the id returned by insert, since get and delete look rows up by that key.
 */
package com.syvotro.android.face.face_engine.verify_result.verify_face_repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.base_face_repository.BaseFaceDatabaseRepository;

import java.util.UUID;

public class LegacyVerifyFaceDatabaseRepository {

    private static final String FACE_DATABASE_NAME = "VerifyResultFace";

    private final LegacyVerifyFaceDataBaseHelper dataBaseHelper;
    private final BaseFaceDatabaseRepository faceRepository;

    public LegacyVerifyFaceDatabaseRepository(Context context) {
        dataBaseHelper = new LegacyVerifyFaceDataBaseHelper(context);
        faceRepository = new BaseFaceDatabaseRepository(context, FACE_DATABASE_NAME);
    }

    public VerifyResult.VerifiedFace insert(VerifyResult.VerifiedFace verifiedFace) {
        if (verifiedFace == null) {
            return null;
        }

        // Every call draws a new id, so inserting the same face twice gives two rows instead of
        // replacing one.
        String id = generateId();
        String originalFaceId = "";
        // A null face still gets a row, with an empty string as its original face id.
        Face face = verifiedFace.getFace();

        if (face != null) {
            originalFaceId = face.getFaceId();
            // The face is stored under the new id so get can find it by the row key; its real id
            // survives only in the row.
            face = face.newBuilder()
                    .faceId(id)
                    .build();
            faceRepository.insertFace(face);
        }

        verifiedFace = verifiedFace.newBuilder()
                .id(id)
                .build();
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // replace overwrites a row with the same _ID, but with a fresh UUID it adds a new one.
        db.replace(VerifyFaceContract.Entry.TABLE_NAME, null, getContentValues(verifiedFace, originalFaceId));
        return verifiedFace;
    }

    /**
     * 根据_id对数据库里的record查询
     *
     * @param id 记录的_id
     * @return 查询得到的VerifiedFace，若没有查询到则返回null
     */
    public VerifyResult.VerifiedFace get(String id) {
        String selection = VerifyFaceContract.Entry._ID + " =? ";
        String[] selectionArgs = {id};
        VerifyResult.VerifiedFace verifiedFace = null;
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query(
                VerifyFaceContract.Entry.TABLE_NAME,
                VerifyFaceContract.Entry.ALL_COLUMNS,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Reads at most the first match; _ID is the primary key, so there is no second one.
        cursor.moveToPosition(-1);
        if (cursor.moveToNext()) {
            id = string(cursor, VerifyFaceContract.Entry._ID);
            String supplierId = string(cursor, VerifyFaceContract.Entry.COLUMN_SUPPLIER_ID);
            String originalFaceId = string(cursor, VerifyFaceContract.Entry.COLUMN_ORIGINAL_FACE_ID);

            // The face is looked up under the row id with the stored supplier id, then its faceId
            // is set back to the original value.
            Face face = faceRepository.getFace(supplierId, id);

            if (face != null) {
                face = face.newBuilder()
                        .faceId(originalFaceId)
                        .build();
            }

            verifiedFace = VerifyResult.VerifiedFace.create()
                    .face(face)
                    .id(id)
                    .score(Float.valueOf(string(cursor, VerifyFaceContract.Entry.COLUMN_SCORE)))
                    .score3d(Float.valueOf(string(cursor, VerifyFaceContract.Entry.COLUMN_SCORE_3D)))
                    .securityLevel(Integer.valueOf(string(cursor, VerifyFaceContract.Entry.COLUMN_SECURITY_LEVEL)))
                    .extraColumns(ExtraColumn.toList(string(cursor, VerifyFaceContract.Entry.COLUMN_EXTRA_COLUMNS)))
                    .build();
        }
        cursor.close();
        return verifiedFace;
    }

    public void deleteAll(String supplierId) {
        // "1=1" removes every row of the table regardless of supplier, while the face repository
        // is cleared only for the given supplierId.
        dataBaseHelper.getWritableDatabase().delete(
                VerifyFaceContract.Entry.TABLE_NAME, "1=1", null);
        faceRepository.deleteAll(supplierId);
    }

    public void delete(String id) {
        // Removes only the table row; the face that insert saved under the same id stays in the
        // face repository.
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String selection = VerifyFaceContract.Entry._ID + " =? ";
        String[] selectionArgs = {id};
        db.delete(VerifyFaceContract.Entry.TABLE_NAME, selection, selectionArgs);
    }

    private String string(Cursor cursor, String columnName) {
        // getColumnIndex gives -1 for a column the cursor lacks; get queries ALL_COLUMNS, so every
        // name used here is present.
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private ContentValues getContentValues(VerifyResult.VerifiedFace verifiedFace, String originalFaceId) {
        // Numeric values go into TEXT columns and are stored as text, a score of 0.5 as "0.5",
        // which get parses back.
        ContentValues contentValues = new ContentValues();
        contentValues.put(VerifyFaceContract.Entry._ID, verifiedFace.getId());
        contentValues.put(VerifyFaceContract.Entry.COLUMN_ORIGINAL_FACE_ID, originalFaceId);
        contentValues.put(VerifyFaceContract.Entry.COLUMN_SUPPLIER_ID, verifiedFace.getSupplierId());
        contentValues.put(VerifyFaceContract.Entry.COLUMN_SCORE, verifiedFace.getScore());
        contentValues.put(VerifyFaceContract.Entry.COLUMN_SCORE_3D, verifiedFace.getScore3d());
        contentValues.put(VerifyFaceContract.Entry.COLUMN_SECURITY_LEVEL, verifiedFace.getSecurityLevel());
        contentValues.put(VerifyFaceContract.Entry.COLUMN_EXTRA_COLUMNS, ExtraColumn.toString(verifiedFace.getExtraColumns()));
        return contentValues;
    }

    private String generateId() {
        // A random UUID string, 36 characters long.
        return UUID.randomUUID().toString();
    }

}
