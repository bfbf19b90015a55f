/*
 * Stores face verification results in a password-opened SQLCipher database across four tables:
 * VerifyResult rows, VerifyFace rows for matched faces, a face table holding a copy of each
 * matched profile, and Action rows. Saving a result assigns any missing ids, writes capture
 * bitmaps through CaptureStorage to get their paths, and saves new verified faces and actions. It
 * then replaces the VerifyResult row, whose faceIds and actionIds columns hold the child ids
 * joined by ";". Reading splits those columns, loads each child by id and can reload the bitmaps
 * from their paths, while deleting walks the same children and files. One lazily created instance
 * is initialised once, and at that point records from a legacy database file are copied in and the
 * legacy files removed.
 */
package com.syvotro.android.face.face_engine.verify_result;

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
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_result.action_repository.ActionContract;
import com.syvotro.android.face.face_engine.verify_result.capture_storage.CaptureStorage;
import com.syvotro.android.face.face_engine.verify_result.verify_face_repository.VerifyFaceContract;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.storage.base_face_repository.FaceContract;
import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.log.singleton.Logs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

public class VerifyResultRepository {
    /**
     * Passed to every getWritableDatabase and getReadableDatabase call, so every read and write
     * opens the helper's database with the same password.
     */
    private final static String PASSWORD = "DATABASE_PASSWORD_PLACEHOLDER";
    /**
     * Faces are joined with this character when written, and the ids made by generateId hold only
     * hex digits and hyphens, so they never contain it.
     */
    private static final String VERIFY_FACE_ID_GLUE = ";";
    /**
     * Used only when splitting actionIds on read; extractActionIds joins with VERIFY_FACE_ID_GLUE,
     * which holds the same character, so the two stay compatible.
     */
    private static final String VERIFY_ACTION_ID_GLUE = ";";
    private static VerifyResultRepository instance;

    /**
     * Set only by init; every database call goes through it, so it must be set before any save,
     * get or delete.
     */
    private VerifyResultDatabaseHelper databaseHelper;

    private VerifyResultRepository() {
    }

    /**
     * Creates the instance on the first call and initialises it with the context from Activities.
     * Any exception from init is dropped and the instance is still returned, so whether
     * databaseHelper was set depends on how far init got.
     */
    public static VerifyResultRepository getInstance() {
        if(instance == null){
            instance = new VerifyResultRepository();
            try{
                instance.init(Activities.getInstance().getContext());
            }
            catch (Exception e){
            }
        }
        return instance;
    }

    public void init(Context context) {
        // SQLCipher's native libraries must be loaded before a database is opened, so this comes
        // before the helper is built and before the migration below uses it.
        SQLiteDatabase.loadLibs(context);
        databaseHelper = new VerifyResultDatabaseHelper(context);

        // Move records from the legacy database into this one, then remove the legacy files
        String legacyDbFolder = RootDirUtil.getInstance().getRootDirPath() + "/Database";
        String legacyDbPath = legacyDbFolder + "/VerifyResultDatabase";
        File legacyDb = new File(legacyDbPath);
        if (legacyDb.exists()) {
            Logs.get().w("将原识别记录数据库迁移到新数据库");
            LegacyVerifyResultRepository.getInstance().init(context);
            // An empty selection reads every legacy row; save then gives each one this database's
            // ids, paths and current engine type.
            List<VerifyResult> all = LegacyVerifyResultRepository.getInstance().getWithoutCaptureBitmap(SqLiteSelection.create()
                    .build());
            if (all.size() > 0) {
                save(all);
            }
            // The legacy repository is torn down before its files are removed below.
            LegacyVerifyResultRepository.getInstance().destroy();
            legacyDb.delete();
            // These are companion files in the same legacy Database folder; deleteIfExist skips
            // any that are absent, so a partial legacy layout is handled.
            deleteIfExist("VerifyFaceDatabase");
            deleteIfExist("VerifyResultDatabase");
            deleteIfExist("VerifyResultFace");
            deleteIfExist("VerifyResultFaceEncrypted");
            deleteIfExist("VerifyResultAction");
        } else {
            Logs.get().v("无需迁移识别记录数据库");
        }
    }

    /**
     * Does nothing for a null or empty list. One writable database is opened and reused for every
     * item, and no transaction is started, so each row is written by its own replace call.
     */
    public void save(List<VerifyResult> verifyResultList) {
        if (verifyResultList != null && verifyResultList.size() > 0) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase(PASSWORD);
            for (VerifyResult verifyResult : verifyResultList) {
                save(db, verifyResult);
            }
        }
    }

    /**
     * Appends the action to a copy of the result and saves that; an action with a null id gets one
     * during the save.
     */
    public VerifyResult save(VerifyResult verifyResult, VerifyResult.Action action) {
        return save(verifyResult.newBuilder().action(action).build());
    }

    public VerifyResult save(VerifyResult verifyResult) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase(PASSWORD);
        return save(db, verifyResult);
    }

    /**
     * Returns null for null input, otherwise a rebuilt copy holding every generated id and path;
     * the caller's object is not changed. The result id is settled first so that every child saved
     * below records the final id in its verifyResultId.
     */
    private VerifyResult save(SQLiteDatabase db, VerifyResult verifyResult) {
        if (verifyResult != null) {
            VerifyResult.Builder builder = verifyResult.newBuilder();
            // A result that already has an id keeps it, so saving a loaded result again replaces
            // its existing row instead of adding a new one.
            if (verifyResult.getId() == null || verifyResult.getId().length() == 0) {
                builder.id(generateId());
            }
            // A bitmap is written only when there is no path yet, so saving again a result that
            // was loaded with both bitmap and path writes no second file.
            if (verifyResult.getCapture() != null) {
                if (verifyResult.getCapturePath() == null || verifyResult.getCapturePath().length() == 0) {
                    String capturePath = CaptureStorage.getInstance().saveBitmap(verifyResult.getCapture());
                    builder.capturePath(capturePath);
                }
            }

            if (verifyResult.getCapture3d() != null) {
                if (verifyResult.getCapture3dPath() == null || verifyResult.getCapture3dPath().length() == 0) {
                    // The 3D capture goes through the saveBitmap overload that takes the current
                    // time and a fixed value of 100.
                    String capture3dPath = CaptureStorage.getInstance().saveBitmap(verifyResult.getCapture3d(), new Date(), 100);
                    builder.capture3dPath(capture3dPath);
                }
            }

            // The list is read before removeFaces clears the builder, and then each face is added
            // back with the final result id. Faces without an id get new VerifyFace and face rows;
            // faces that already have an id are only relinked in memory, and their rows are not
            // rewritten.
            if (verifyResult.getVerifiedFaces().size() > 0) {
                List<VerifyResult.VerifiedFace> verifiedFaces = verifyResult.getVerifiedFaces();
                builder.removeFaces();
                for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
                    if (verifiedFace.getId() == null || verifiedFace.getId().length() == 0) {
                        VerifyResult.VerifiedFace newFace = save(db, verifiedFace.newBuilder().verifyResultId(builder.getId()).build());
                        builder.face(newFace);
                    } else {
                        builder.face(verifiedFace.newBuilder().verifyResultId(builder.getId()).build());
                    }
                }
            }
            // Works like the face loop: the list is taken before removeActions, and only actions
            // without an id are written to the Action table.
            if (verifyResult.getActions().size() > 0) {
                List<VerifyResult.Action> actions = verifyResult.getActions();
                builder.removeActions();
                for (VerifyResult.Action action : actions) {
                    if (action.getActionId() == null || action.getActionId().length() == 0) {
                        VerifyResult.Action newAction = save(db, action.newBuilder().verifyResultId(builder.getId()).build());
                        builder.action(newAction);
                    } else {
                        builder.action(action.newBuilder().verifyResultId(builder.getId()).build());
                    }
                }
            }
            // The engine type is overwritten with the engine that is active at save time,
            // including for results migrated from the legacy database.
            builder.faceEngineType(FaceEngines.getInstance().getFaceEngine().getFaceEngineType());
            VerifyResult newVerifyResult = builder.build();
            // getDate must be non-null here, because getContentValues reads its time.
            db.replace("VerifyResult", null, getContentValues(newVerifyResult));
            return newVerifyResult;
        }
        return null;
    }

    /**
     * Newest first, with capture bitmaps loaded for every row through get.
     */
    public List<VerifyResult> getAll(String supplierId) {
        return get(
                SqLiteSelection.create().equalTo("supplierId", supplierId)
                        .orderBy("createTime").desc()
                        .build());
    }

    /**
     * Both the supplier and the id must match; returns null when nothing matches.
     */
    public VerifyResult get(String supplierId, String verifyResultId) {
        List<VerifyResult> result = get(SqLiteSelection.create().equalTo("supplierId", supplierId)
                .equalTo("_id", verifyResultId)
                .limit(1)
                .build());
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public VerifyResult getByOrderId(String supplierId, String orderId) {
        List<VerifyResult> result = get(SqLiteSelection.create().equalTo("supplierId", supplierId)
                .equalTo("orderId", orderId)
                .limit(1)
                .build());
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Counts distinct results matching a selection that may use columns of the joined VerifyFace
     * and face tables.
     */
    public int getCountJoin(SqLiteSelection sqLiteSelection) {
        return getCountJoinInternal(sqLiteSelection);
    }

    public int getCount(SqLiteSelection sqLiteSelection) {
        return getCountInternal(sqLiteSelection);
    }

    /**
     * Newest by createTime; get always returns a list, never null, so only its size is checked.
     */
    public VerifyResult getLastVerifyResult(String supplierId) {
        List<VerifyResult> result = get(SqLiteSelection.create().equalTo("supplierId", supplierId)
                .orderBy("createTime").desc()
                .limit(1)
                .build());
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * The selection text is placed after WHERE in a join over VerifyFace and face, so it can
     * filter on matched-person columns and still return whole results.
     */
    public List<VerifyResult> getJoin(SqLiteSelection selection) {
        return getJoinInternal(selection);
    }

    /**
     * Always loads the capture bitmaps; use the two-argument get to skip them.
     */
    public List<VerifyResult> get(SqLiteSelection selection) {
        return getInternal(selection, true);
    }

    public void delete(VerifyResult verifyResult) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase(PASSWORD);
        delete(db, verifyResult);
    }

    /**
     * Children are taken from the object passed in and are not read again from the database, so it
     * should carry its faces and actions, for example one returned by get. Order: face rows,
     * capture files, action rows, the result row, and last the in-memory bitmaps are recycled.
     */
    public void delete(SQLiteDatabase db, VerifyResult verifyResult) {
        if (verifyResult != null) {
            List<VerifyResult.VerifiedFace> verifiedFaceList = verifyResult.getVerifiedFaces();
            if (verifiedFaceList.size() > 0) {
                for (VerifyResult.VerifiedFace verifiedFace : verifiedFaceList) {
                    delete(db, verifiedFace);
                }
            }
            String capturePath = verifyResult.getCapturePath();
            CaptureStorage.getInstance().deleteBitmap(capturePath);

            String capture3dPath = verifyResult.getCapture3dPath();
            CaptureStorage.getInstance().deleteBitmap(capture3dPath);

            List<VerifyResult.Action> actionList = verifyResult.getActions();
            if (actionList != null && actionList.size() > 0) {
                for (VerifyResult.Action action : actionList) {
                    delete(db, action);
                }
            }

            String whereClause = "_id =? ";
            String[] whereArgs = {verifyResult.getId()};
            db.delete("VerifyResult", whereClause, whereArgs);
            // Recycling frees the bitmap memory; recycled bitmaps are skipped, so a second delete
            // of the same object does not recycle again.
            if (verifyResult.getCapture() != null && !verifyResult.getCapture().isRecycled()) {
                verifyResult.getCapture().recycle();
            }
            if (verifyResult.getCapture3d() != null && !verifyResult.getCapture3d().isRecycled()) {
                verifyResult.getCapture3d().recycle();
            }
        }
    }

    /**
     * The bound is inclusive: createTime is compared with the date's milliseconds as text. A null
     * date deletes nothing.
     */
    public void deleteBefore(String supplierId, Date date) {
        if (date != null) {
            // Loaded with images so that delete can recycle them; the faces and actions are loaded
            // too, so the cascade in delete reaches them.
            List<VerifyResult> needDeleteList = getInternal(SqLiteSelection.create()
                            .equalTo("supplierId", supplierId)
                            .lessThanOrEqualTo("createTime", String.valueOf(date.getTime()))
                            .build(),
                    true
            );
            if (needDeleteList.size() > 0) {
                SQLiteDatabase db = databaseHelper.getWritableDatabase(PASSWORD);
                for (VerifyResult verifyResult : needDeleteList) {
                    delete(db, verifyResult);
                }
                needDeleteList.clear();
            }
        }
    }

    /**
     * Maps a result to VerifyResult columns in forms that readCursor parses back. Booleans are
     * stored as "true"/"false" text for Boolean.valueOf, and createTime as millisecond text for
     * Long.valueOf. A missing engine type is stored as the text "null", which
     * convertToFaceEngineType turns back into null.
     */
    private ContentValues getContentValues(VerifyResult verifyResult) {
        ContentValues values = new ContentValues();
        // Stored with toString and parsed on read by CaptureRect.fromString.
        values.put("captureRect", verifyResult.getCaptureRect() == null ? null : verifyResult.getCaptureRect().toString());
        values.put("faceId", verifyResult.getFinalFaceId());
        values.put("_id", verifyResult.getId());
        values.put("capturePath", verifyResult.getCapturePath());
        values.put("capture3dPath", verifyResult.getCapture3dPath());
        // Always at least an empty string, never null, so the split in readCursor has a value to
        // work on.
        values.put("faceIds", extractIds(verifyResult.getVerifiedFaces()));
        values.put("supplierId", verifyResult.getSupplierId());
        values.put("createTime", String.valueOf(verifyResult.getDate().getTime()));
        values.put("actionIds", extractActionIds(verifyResult.getActions()));
        values.put("isVerifyManually", String.valueOf(verifyResult.isVerifiedManually()));
        values.put("verifyIdentityType", verifyResult.getVerifyIdentityType() != null ? verifyResult.getVerifyIdentityType().toString() : null);
        values.put("orderId", verifyResult.getOrderId());
        values.put("thirdPartyId", verifyResult.getThirdPartyId());
        values.put("extraInfo", verifyResult.getExtraInfo());
        values.put("extraUserId", verifyResult.getExtraUserId());
        values.put("uploaded", String.valueOf(verifyResult.isUploaded()));
        values.put("faceEngineType", verifyResult.getFaceEngineType() == null ? "null" : verifyResult.getFaceEngineType().toString());
        values.put("extraColumns", ExtraColumn.toString(verifyResult.getExtraColumns()));
        return values;
    }

    /**
     * Each id is followed by the separator, so ids "a" and "b" give "a;b;" and an empty list gives
     * "". The trailing empty piece is dropped by split or skipped in readCursor.
     */
    private String extractActionIds(List<VerifyResult.Action> actions) {
        StringBuilder builder = new StringBuilder();
        for (VerifyResult.Action action : actions) {
            builder.append(action.getActionId());
            builder.append(VERIFY_FACE_ID_GLUE);
        }
        return builder.toString();
    }

    private String extractIds(List<VerifyResult.VerifiedFace> verifiedFaces) {
        StringBuilder builder = new StringBuilder();
        for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
            builder.append(verifiedFace.getId());
            builder.append(VERIFY_FACE_ID_GLUE);
        }
        return builder.toString();
    }

    /**
     * LEFT JOINs keep results that have no faces, and GROUP BY VerifyResult._id folds the several
     * joined rows of a multi-face result back into one. When a raw order-by is given without a
     * direction, DESC is used. Only the where text and order are built into the SQL; the
     * selection's args are bound to its placeholders.
     */
    private List<VerifyResult> getJoinInternal(SqLiteSelection sqLiteSelection) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase(PASSWORD);
        Cursor cursor = db.query(
                "SELECT VerifyResult.* FROM VerifyResult"
                        + " LEFT JOIN VerifyFace ON VerifyResult._id=VerifyFace.VerifyResultId"
                        + " LEFT JOIN face ON VerifyFace._id=face._id"
                        + " WHERE " + sqLiteSelection.getSelection()
                        + " GROUP BY VerifyResult._id "
                        + (sqLiteSelection.getRawOrderBy() != null ? "ORDER BY " + sqLiteSelection.getRawOrderBy() + " " + (sqLiteSelection.getOrder() != null ? sqLiteSelection.getOrder().toString() : "DESC") : "") + " "
                        + (sqLiteSelection.getLimit() != null ? "LIMIT " + sqLiteSelection.getLimit() : "") + " ",
                sqLiteSelection.getArgs());
        // Join queries always load capture bitmaps.
        List<VerifyResult> verifyResultList = readCursor(cursor, db, true);
        cursor.close();
        return verifyResultList;
    }

    private List<VerifyResult> getInternal(SqLiteSelection sqLiteSelection, boolean needLoadImg) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase(PASSWORD);
        // A plain single-table query; the selection's where, args, order and limit are passed
        // straight through.
        Cursor cursor = db.query("VerifyResult",
                VerifyResultContract.Entry.ALL_COLUMNS,
                sqLiteSelection.getSelection(),
                sqLiteSelection.getArgs(),
                null,
                null,
                sqLiteSelection.getOrderBy(),
                sqLiteSelection.getLimit());
        List<VerifyResult> verifyResultList = readCursor(cursor, db, needLoadImg);
        cursor.close();
        return verifyResultList;
    }

    /**
     * Builds one result per row and runs a separate query for each listed face id and action id,
     * so a page of N results with k faces each costs about N×k extra face lookups. Ids that no
     * longer have a row are skipped silently.
     */
    private List<VerifyResult> readCursor(Cursor cursor, SQLiteDatabase db, boolean needLoadImg) {
        List<VerifyResult> verifyResultList = new ArrayList<>();
        // Resets the cursor so every row is read, even if the cursor was already moved.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String id;
            // Prefers a VerifyResultId column when the cursor has one, and otherwise uses the
            // row's own _id.
            if (cursor.getColumnIndex("VerifyResultId") >= 0) {
                id = string(cursor, "VerifyResultId");
            } else {
                id = string(cursor, "_id");
            }
            String capturePath = string(cursor, "capturePath");
            String capture3dPath = string(cursor, "capture3dPath");
            String captureRectString = string(cursor, "captureRect");
            VerifyResult.CaptureRect captureRect = VerifyResult.CaptureRect.fromString(captureRectString);
            String finalFaceId = string(cursor, "faceId");
            VerifyResult.Builder builder = VerifyResult.create();
            builder.id(id)
                    .orderId(string(cursor, "orderId"))
                    .supplierId(string(cursor, "supplierId"))
                    .thirdPartyId(string(cursor, "thirdPartyId"))
                    .extraInfo(string(cursor, "extraInfo"))
                    .extraUserId(string(cursor, "extraUserId"))
                    .verifyIdentityType(convertToVerifyIdentityType(string(cursor, "verifyIdentityType")))
                    .faceEngineType(convertToFaceEngineType(string(cursor, "faceEngineType")))
                    .isVerifiedManually(Boolean.valueOf(string(cursor, "isVerifyManually")))
                    .uploaded(Boolean.valueOf(string(cursor, "uploaded")))
                    .capturePath(capturePath)
                    .capture3dPath(capture3dPath)
                    .finalFaceId(finalFaceId)
                    .captureRect(captureRect)
                    .extraColumns(ExtraColumn.toList(string(cursor, "extraColumns")))
                    .date(new Date(Long.valueOf(string(cursor, "createTime"))));
            String verifiedFaceIds = string(cursor, "faceIds");
            // For example "f1;f2;" gives ["f1", "f2"]; empty pieces are skipped below.
            String[] verifiedFaceIdArray = verifiedFaceIds.split(VERIFY_FACE_ID_GLUE);
            for (String verifiedFaceId : verifiedFaceIdArray) {
                if (verifiedFaceId != null && verifiedFaceId.length() > 0) {
                    VerifyResult.VerifiedFace verifiedFace = getVerifiedFace(db, verifiedFaceId);
                    if (verifiedFace != null) {
                        builder.face(verifiedFace);
                    }
                }
            }
            String actionsIdsString = string(cursor, "actionIds");
            String[] actionIdsArray = actionsIdsString.split(VERIFY_ACTION_ID_GLUE);
            for (String actionId : actionIdsArray) {
                if (actionId != null && actionId.length() > 0) {
                    VerifyResult.Action action = getAction(db, actionId);
                    if (action != null) {
                        builder.action(action);
                    }
                }
            }
            // Without images, the paths are still set, so delete can still remove the files.
            if (needLoadImg) {
                builder.capture(CaptureStorage.getInstance().getBitmap(capturePath));
                builder.capture3d(CaptureStorage.getInstance().getBitmap(capture3dPath));
            }
            verifyResultList.add(builder.build());
        }
        return verifyResultList;
    }

    /**
     * Same join as getJoinInternal but without LIMIT; after GROUP BY each cursor row is one
     * distinct result, so the row count is the number of matching results.
     */
    private int getCountJoinInternal(SqLiteSelection sqLiteSelection) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase(PASSWORD);
        Cursor cursor = db.rawQuery(
                "SELECT VerifyResult.* FROM VerifyResult"
                        + " LEFT JOIN VerifyFace ON VerifyResult._id=VerifyFace.VerifyResultId"
                        + " LEFT JOIN face ON VerifyFace._id=face._id"
                        + " WHERE " + sqLiteSelection.getSelection() + " GROUP BY VerifyResult._id "
                        + (sqLiteSelection.getRawOrderBy() != null ? "ORDER BY " + sqLiteSelection.getRawOrderBy() + " " + (sqLiteSelection.getOrder() != null ? sqLiteSelection.getOrder().toString() : "DESC") : "")
                        + " "
                ,
                sqLiteSelection.getArgs());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Fetches every matching row with no limit and counts the cursor rows.
     */
    private int getCountInternal(SqLiteSelection sqLiteSelection) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase(PASSWORD);
        Cursor cursor = db.query("VerifyResult",
                VerifyResultContract.Entry.ALL_COLUMNS,
                sqLiteSelection.getSelection(),
                sqLiteSelection.getArgs(),
                null,
                null,
                sqLiteSelection.getOrderBy(),
                null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Only null and the text "null" map to null; any other text must be a FaceEngineType constant
     * name, or valueOf throws.
     */
    private FaceEngineType convertToFaceEngineType(String faceEngineTypeName) {
        if (faceEngineTypeName == null || faceEngineTypeName.contentEquals("null")) {
            return null;
        } else {
            return FaceEngineType.valueOf(faceEngineTypeName);
        }
    }

    /**
     * Empty text is also treated as missing here; other text must be a VerifyIdentityType constant
     * name.
     */
    private VerifyIdentityType convertToVerifyIdentityType(String verifyIdentityTypeName) {
        if (verifyIdentityTypeName == null || verifyIdentityTypeName.length() == 0 || verifyIdentityTypeName.contentEquals("null")) {
            return null;
        } else {
            return VerifyIdentityType.valueOf(verifyIdentityTypeName);
        }
    }

    /**
     * Always generates a new id, even if the face already has one, and uses it as both the
     * VerifyFace _id and the copied face row's _id. The person's original faceId goes into
     * VerifyFace.faceId, so a face "u1" saved under id "x" gives VerifyFace(_id=x, faceId=u1) and
     * face(_id=x). The join condition VerifyFace._id=face._id and the two-table delete depend on
     * these ids being equal. A null face writes only the VerifyFace row, with an empty faceId.
     */
    public VerifyResult.VerifiedFace save(SQLiteDatabase db, VerifyResult.VerifiedFace verifiedFace) {
        if (verifiedFace == null) {
            return null;
        }
        String faceId = generateId();
        Face face = verifiedFace.getFace();
        String originFaceId = "";
        if (face != null) {
            originFaceId = face.getFaceId();
            face = face.newBuilder().faceId(faceId).build();
            save(db, face, verifiedFace.getVerifyResultId());
        }
        VerifyResult.VerifiedFace savedVerifiedFace = verifiedFace.newBuilder().id(faceId).build();
        db.replace("VerifyFace", null, getContentValues(savedVerifiedFace, originFaceId));
        return savedVerifiedFace;
    }

    /**
     * Returns null when there is no row. The face copy is found by the VerifyFace id, since both
     * share it, and its faceId is then set back to the original person id kept in
     * VerifyFace.faceId. The verifyResultId is not filled in on the returned face.
     */
    public VerifyResult.VerifiedFace getVerifiedFace(SQLiteDatabase db, String verifyFaceId) {
        String whereClause = "_id =? ";
        String[] whereArgs = {verifyFaceId};
        Cursor cursor = db.query("VerifyFace", VerifyFaceContract.Entry.ALL_COLUMNS, whereClause, whereArgs, null, null, null);
        cursor.moveToPosition(-1);
        VerifyResult.VerifiedFace verifiedFace = null;
        if (cursor.moveToNext()) {
            String id = string(cursor, "_id");
            String supplierId = string(cursor, "supplierId");
            String faceId = string(cursor, "faceId");
            Face face = getFace(db, supplierId, id);
            if (face != null) {
                face = face.newBuilder().faceId(faceId).build();
            }
            verifiedFace = VerifyResult.VerifiedFace.create().face(face)
                    .id(id)
                    .score(Float.valueOf(string(cursor, "score")))
                    .score3d(Float.valueOf(string(cursor, "score3d")))
                    .securityLevel(Integer.valueOf(string(cursor, "securityLevel")))
                    .extraColumns(ExtraColumn.toList(string(cursor, "extraColumns")))
                    .build();
        }
        cursor.close();
        return verifiedFace;
    }

    /**
     * One id removes both rows because save gives VerifyFace and its face copy the same _id.
     */
    public void delete(SQLiteDatabase db, VerifyResult.VerifiedFace verifiedFace) {
        String whereClause = "_id =? ";
        String[] whereArgs = {verifiedFace.getId()};
        db.delete("VerifyFace", whereClause, whereArgs);
        db.delete("face", whereClause, whereArgs);
    }

    private ContentValues getContentValues(VerifyResult.VerifiedFace verifiedFace, String originFaceID) {
        ContentValues values = new ContentValues();
        values.put("_id", verifiedFace.getId());
        values.put("faceId", originFaceID);
        values.put("supplierId", verifiedFace.getSupplierId());
        values.put("score", verifiedFace.getScore());
        values.put("score3d", verifiedFace.getScore3d());
        values.put("securityLevel", verifiedFace.getSecurityLevel());
        values.put("extraColumns", ExtraColumn.toString(verifiedFace.getExtraColumns()));
        values.put("VerifyResultId", verifiedFace.getVerifyResultId());
        return values;
    }

    /**
     * Only a null id gets a generated one; the row is replaced by _id, so saving an action again
     * overwrites it.
     */
    public VerifyResult.Action save(SQLiteDatabase db, VerifyResult.Action action) {
        if (action.getActionId() == null) {
            action = action.newBuilder().actionId(generateId()).build();
        }
        db.replace("Action", null, getContentValues(action));
        return action;
    }

    public VerifyResult.Action getAction(SQLiteDatabase db, String actionId) {
        String whereClause = "_id =? ";
        String[] whereArgs = {actionId};
        Cursor cursor = db.query("Action", ActionContract.Entry.ALL_COLUMNS,
                whereClause, whereArgs, null, null, null);
        cursor.moveToPosition(-1);
        VerifyResult.Action action = null;
        if (cursor.moveToNext()) {
            // An unparseable date becomes 0 through longOf, while type must be a stored constant
            // name or valueOf throws.
            action = VerifyResult.Action.create().actionId(string(cursor, "_id"))
                    .date(new Date(longOf(cursor, "date")))
                    .extraData(string(cursor, "data"))
                    .type(VerifyResult.Action.Type.valueOf(string(cursor, "type")))
                    .build();
        }
        cursor.close();
        return action;
    }


    /**
     * type is written with toString and read with valueOf, so both must give the constant name.
     */
    private ContentValues getContentValues(VerifyResult.Action action) {
        ContentValues values = new ContentValues();
        values.put("_id", action.getActionId());
        values.put("data", action.getExtraData());
        values.put("date", String.valueOf(action.getDate().getTime()));
        values.put("type", action.getType().toString());
        return values;
    }

    public void delete(SQLiteDatabase db, VerifyResult.Action action) {
        String whereClause = "_id =? ";
        String[] whereArgs = {action.getActionId()};
        db.delete("Action", whereClause, whereArgs);
    }

    /**
     * Takes a snapshot of the matched profile, features included, so the record keeps what was
     * matched at that time. getGender, getContractState and getFaceEngineType are dereferenced and
     * must be non-null; a null state is stored as "". supplierId is put twice with the same value.
     */
    private ContentValues getContentValues(Face face) {
        ContentValues values = new ContentValues();
        values.put("_id", face.getFaceId());
        values.put("userName", face.getUsername());
        values.put("userNamePinYin", getPinYin(face.getUsername()));
        values.put("faceImageUrl", face.getFaceImageUrl());
        values.put("supplierId", face.getSupplierId());
        values.put("updateTime", face.getUpdateTime());
        values.put("gender", face.getGender().toString());
        values.put("jobNumber", face.getJobNumber());
        values.put("state", face.getState() == null ? "" : face.getState().getValue());
        values.put("orgName", face.getOrgName());
        values.put("isRisk", String.valueOf(face.isRisk()));
        values.put("faceEngineVersion", face.getVersion());
        values.put("cardId", face.getCardId());
        values.put("nameEnable", String.valueOf(face.isNameEnabled()));
        values.put("orgEnable", String.valueOf(face.isOrgEnabled()));
        values.put("numberEnable", String.valueOf(face.isNumberEnabled()));
        values.put("extraFaceImageUrl", face.getExtraFaceImageUrl());
        values.put("withholdStatus", face.getContractState().toString());
        values.put("expired", String.valueOf(face.isExpired()));
        values.put("faceEngineType", face.getFaceEngineType().toString());
        values.put("supplierId", face.getSupplierId());
        values.put("extraColumns", ExtraColumn.toString(face.getExtraColumns()));
        values.put("feature", face.getFeature());
        values.put("feature2dSecond", face.getFeature2dSecond());
        values.put("feature3d", face.getFeature3d());
        values.put("feature3dSecond", face.getFeature3dSecond());
        values.put("phone", face.getPhone());
        values.put("idCardNumber", face.getIdCard());
        values.put("cardCode", face.getCardCode());
        values.put("emergencyContact", face.getEmergencyContact());
        values.put("extraUserId", face.getExtraUserId());
        return values;
    }

    /**
     * Trims, converts with no separator and upper-cases, giving a search key for the name. Null,
     * empty or all-space names are returned as they were.
     */
    private String getPinYin(String username) {
        if (username != null && username.length() > 0) {
            String trimmedUsername = username.trim();
            if (trimmedUsername.length() > 0) {
                return Pinyin.toPinyin(trimmedUsername, "").toUpperCase();
            }
        }
        return username;
    }


    /**
     * Adds the VerifyResultId link column to the profile columns before writing, so each copied
     * face row records which result it belongs to.
     */
    private void save(SQLiteDatabase db, Face face, String verifyResultId) {
        ContentValues values = getContentValues(face);
        values.put("VerifyResultId", verifyResultId);
        db.replace("face", null, values);
    }

    /**
     * userId here is the VerifyFace id, which is also the face row's _id; returns null when
     * nothing matches.
     */
    private Face getFace(SQLiteDatabase db, String supplierId, String userId) {
        List<Face> faces = getFacesInternal(db, FaceCondition.create().supplierId(supplierId).faceId(userId).limit(1).build());
        if (faces.size() > 0) {
            return faces.get(0);
        }
        return null;
    }

    private List<Face> getFacesInternal(SQLiteDatabase db, FaceCondition condition) {
        List<Face> faces = new ArrayList<>();
        SqLiteSelection sqLiteSelection = condition.getSelection();
        Cursor cursor = db.query(
                "face",
                FaceContract.Entry.ALL_COLUMNS,
                sqLiteSelection.getSelection(),
                sqLiteSelection.getArgs(),
                sqLiteSelection.getGroupBy(),
                null,
                sqLiteSelection.getOrderBy(),
                sqLiteSelection.getLimit()
        );
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            string(cursor, "supplierId");
            String faceId = string(cursor, "_id");
            // Enum columns are parsed with valueOf, so the text must be a constant name as written
            // by getContentValues(Face).
            FaceEngineType faceEngineType = FaceEngineType.valueOf(string(cursor, "faceEngineType"));
            String version = string(cursor, "faceEngineVersion");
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
                    .version(version)
                    .cardId(string(cursor, "cardId"))
                    .feature(string(cursor, "feature"))
                    .feature2dSecond(string(cursor, "feature2dSecond"))
                    .feature3d(string(cursor, "feature3d"))
                    .feature3dSecond(string(cursor, "feature3dSecond"))
                    .nameEnable(Boolean.valueOf(string(cursor, "nameEnable")))
                    .orgEnable(Boolean.valueOf(string(cursor, "orgEnable")))
                    .numberEnable(Boolean.valueOf(string(cursor, "numberEnable")))
                    .extraFaceImageUrl(string(cursor, "extraFaceImageUrl"))
                    .contractState(ContractState.valueOf(string(cursor, "withholdStatus")))
                    .expired(Boolean.valueOf(string(cursor, "expired")))
                    .phone(string(cursor, "phone"))
                    .emergencyContact(string(cursor, "emergencyContact"))
                    .idCard(string(cursor, "idCardNumber"))
                    .cardCode(string(cursor, "cardCode"))
                    .faceEngineType(faceEngineType)
                    .extraUserId(string(cursor, "extraUserId"))
                    .extraColumns(ExtraColumn.toList(string(cursor, "extraColumns")))
                    .build();
            faces.add(face);
        }
        cursor.close();
        return faces;
    }

    /**
     * Uses the same legacy Database folder that init checks.
     */
    private void deleteIfExist(String filename) {
        String legacyDbFolder = RootDirUtil.getInstance().getRootDirPath() + "/Database";
        String path = legacyDbFolder + "/" + filename;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Gives 0 when the column is null or not a number, instead of throwing.
     */
    private long longOf(Cursor cursor, String key) {
        long l = 0;
        try {
            l = Long.valueOf(string(cursor, key));
        } catch (Exception e) {
        }
        return l;
    }

    private String string(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndex(key));
    }


    /**
     * A random UUID string is used for every generated id: results, verified faces with their face
     * copies, and actions.
     */
    private String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Passing false skips reading capture files, for listings that need only the stored fields and
     * paths.
     */
    public List<VerifyResult> get(SqLiteSelection selection, boolean needLoadImg) {
        return getInternal(selection, needLoadImg);
    }
}
