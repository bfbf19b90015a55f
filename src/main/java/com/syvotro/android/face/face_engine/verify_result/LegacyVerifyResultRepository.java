/*
 * Stores face-verification results as rows of a SQLite "VerifyResult" table, one row per result,
 * with its verified faces and actions kept in their own repositories and linked by ";"-joined id
 * strings. Saving assigns missing ids, writes capture bitmaps through CaptureStorage and inserts
 * any face or action that has no id yet before writing the row. Reading reverses this: each row's
 * id lists are looked up in the face and action repositories, and the bitmaps are optionally
 * reloaded from their paths. Deleting removes the linked faces, the bitmap files and the row. The
 * single shared instance must be initialised with a Context before any database call.
 */
package com.syvotro.android.face.face_engine.verify_result;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_result.action_repository.LegacyActionRepository;
import com.syvotro.android.face.face_engine.verify_result.capture_storage.CaptureStorage;
import com.syvotro.android.face.face_engine.verify_result.verify_face_repository.LegacyVerifyFaceDatabaseRepository;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LegacyVerifyResultRepository {

    /**
     * Separator appended after every face id in the faceIds column; reads split on it.
     */
    private static final String VERIFY_FACE_ID_GLUE = ";";
    private static final String VERIFY_ACTION_ID_GLUE = ";";
    private LegacyVerifyResultDatabaseHelper databaseHelper;
    private static LegacyVerifyResultRepository instance;
    private LegacyVerifyFaceDatabaseRepository verifyFaceRepository;
    private LegacyActionRepository actionRepository;

    private LegacyVerifyResultRepository() {

    }

    /**
     * Lazily creates the singleton and initialises it with the context from Activities. Any
     * exception from init is caught, and the instance is returned anyway.
     */
    public static LegacyVerifyResultRepository getInstance() {
        if (instance == null) {
            instance = new LegacyVerifyResultRepository();
            try {
                instance.init(Activities.getInstance().getContext());
            } catch (Exception e) {

            }
        }
        return instance;
    }

    /**
     * Creates the three database-backed collaborators. save, the get methods and delete all depend
     * on these fields being set.
     */
    public void init(Context context) {
        verifyFaceRepository = new LegacyVerifyFaceDatabaseRepository(context);
        databaseHelper = new LegacyVerifyResultDatabaseHelper(context);
        actionRepository = new LegacyActionRepository(context);
    }

    /**
     * Builds a copy of the result with the given action added through the builder, then persists
     * it with the full save path below.
     */
    public void save(VerifyResult verifyResult, VerifyResult.Action action) {
        VerifyResult modifiedVerifyResult = verifyResult.newBuilder().action(action).build();
        save(modifiedVerifyResult);
    }

    /**
     * Returns the stored copy, which may differ from origin in its id, capture paths, face and
     * action ids and engine type. Null input returns null without touching the database.
     */
    public VerifyResult save(VerifyResult origin) {
        if (origin != null) {

            // Enforces at most one result per (supplierId, orderId). For example, a stored row
            // with id "A" and order "O1" makes saving a result with id "B" or a null id for "O1"
            // throw, while re-saving "A" passes.
            if (origin.getOrderId() != null) {
                List<VerifyResult> oldVerifyResults = internalGet(
                        SqLiteSelection.create()
                                .equalTo("supplierId", origin.getSupplierId())
                                .equalTo("orderId", origin.getOrderId())
                                .build());
                if (oldVerifyResults.size() > 1) {
                    throw new IllegalStateException("不允许多条识别记录绑定同一个订单ID：" + origin.getOrderId());
                } else if (oldVerifyResults.size() > 0) {
                    VerifyResult oldVerifyResult = oldVerifyResults.get(0);
                    if (oldVerifyResult.getId() != null && !oldVerifyResult.getId().equals(origin.getId())) {
                        throw new IllegalStateException("不允许多条识别记录绑定同一个订单ID：" + origin.getOrderId());
                    }
                }
            }

            VerifyResult.Builder modifiedVerifyResultBuilder = origin.newBuilder();

            // Only results without an id get a new random UUID, so saving an existing result keeps
            // its row key.
            if (origin.getId() == null || origin.getId().length() == 0) {
                modifiedVerifyResultBuilder.id(generateId());
            }
            // A bitmap is written to storage only when no path is recorded yet, so re-saving a
            // loaded result does not write the image again.
            if (origin.getCapturePath() == null || origin.getCapturePath().length() == 0) {
                String path = CaptureStorage.getInstance().saveBitmap(origin.getCapture());
                modifiedVerifyResultBuilder.capturePath(path);
            }
            if (origin.getCapture3dPath() == null || origin.getCapture3dPath().length() == 0) {
                String path = CaptureStorage.getInstance().saveBitmap(origin.getCapture3d(), new Date(), 100);
                modifiedVerifyResultBuilder.capture3dPath(path);
            }

            // Rebuilds the face list in its original order, inserting only faces with no id so
            // that each one has an id to store in faceIds.
            if (origin.getVerifiedFaces().size() > 0) {
                List<VerifyResult.VerifiedFace> verifiedFaces = origin.getVerifiedFaces();
                modifiedVerifyResultBuilder.removeFaces();
                for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
                    if (verifiedFace.getId() == null || verifiedFace.getId().length() == 0) {
                        VerifyResult.VerifiedFace modifiedVerifiedFace = verifyFaceRepository.insert(verifiedFace);
                        modifiedVerifyResultBuilder.face(modifiedVerifiedFace);
                    } else {
                        modifiedVerifyResultBuilder.face(verifiedFace);
                    }
                }
            }
            // Same rebuild for actions: only actions with no action id are saved to the action
            // repository first.
            if (origin.getActions().size() > 0) {
                List<VerifyResult.Action> actions = origin.getActions();
                modifiedVerifyResultBuilder.removeActions();
                for (VerifyResult.Action action : actions) {
                    if (action.getActionId() == null || action.getActionId().length() == 0) {
                        VerifyResult.Action modifiedAction = actionRepository.save(action);
                        modifiedVerifyResultBuilder.action(modifiedAction);
                    } else {
                        modifiedVerifyResultBuilder.action(action);
                    }
                }
            }

            // Every save stamps the currently active engine's type, replacing whatever type origin
            // carried.
            modifiedVerifyResultBuilder.faceEngineType(FaceEngines.getInstance().getFaceEngine().getFaceEngineType());

            VerifyResult modifiedVerifyResult = modifiedVerifyResultBuilder.build();

            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // Insert-or-replace: a row that conflicts on a unique key is replaced instead of the
            // write failing.
            db.replace("VerifyResult", null, getContentValues(modifiedVerifyResult));
            return modifiedVerifyResult;
        } else {
            return null;
        }
    }

    /**
     * getContentValues writes a missing engine type as the literal "null", so that text maps back
     * to null here.
     */
    private FaceEngineType convertToFaceEngineType(String faceEngineType) {
        if (faceEngineType != null && !faceEngineType.contentEquals("null")) {
            return FaceEngineType.valueOf(faceEngineType);
        } else {
            return null;
        }
    }

    /**
     * Results for one supplier, newest createTime first, with bitmaps loaded.
     */
    public List<VerifyResult> getAll(String supplierId) {
        return get(SqLiteSelection.create()
                .equalTo("supplierId", supplierId)
                .orderBy("createTime").desc()
                .build());
    }

    public VerifyResult get(String supplierId, String verifyResultId) {
        List<VerifyResult> verifyResults = get(SqLiteSelection.create()
                .equalTo("supplierId", supplierId)
                .equalTo("_id", verifyResultId)
                .build());
        if (verifyResults.size() > 0) {
            return verifyResults.get(0);
        } else {
            return null;
        }
    }

    public VerifyResult getByOrderId(String supplierId, String orderId) {
        List<VerifyResult> verifyResultList = get(SqLiteSelection.create()
                .equalTo("supplierId", supplierId)
                .equalTo("orderId", orderId)
                .build());
        // When more than one row matches, an error is logged and the first row returned.
        if (verifyResultList == null || verifyResultList.size() <= 0) return null;
        if (verifyResultList.size() > 1) {
            Logs.get().e("VerifyResult 找到多条识别记录对应订单ID：" + orderId);
        }
        return verifyResultList.get(0);
    }

    public VerifyResult getLastVerifyResult(String supplierId) {
        List<VerifyResult> verifyResults = get(SqLiteSelection.create()
                .equalTo("supplierId", supplierId)
                .orderBy("createTime").desc()
                .limit(1)
                .build());
        if (verifyResults.size() > 0) {
            return verifyResults.get(0);
        } else {
            return null;
        }
    }

    public List<VerifyResult> get(SqLiteSelection sqLiteSelection) {
        return internalGet(sqLiteSelection);
    }

    /**
     * Same query as get, but without decoding the capture bitmaps, which avoids image loading when
     * only the data fields are needed.
     */
    public List<VerifyResult> getWithoutCaptureBitmap(SqLiteSelection sqLiteSelection) {
        return internalGet(sqLiteSelection, false);
    }

    /**
     * Works in order: linked faces, bitmap files, then the row. The result's in-memory bitmaps are
     * recycled last, so the caller must not use them afterwards. Actions are not deleted here.
     */
    public void delete(VerifyResult verifyResult) {
        List<VerifyResult.VerifiedFace> verifiedFaces = verifyResult.getVerifiedFaces();
        if (verifiedFaces.size() > 0) {
            for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
                verifyFaceRepository.delete(verifiedFace.getId());
            }
        }
        CaptureStorage.getInstance().deleteBitmap(verifyResult.getCapturePath());
        CaptureStorage.getInstance().deleteBitmap(verifyResult.getCapture3dPath());
        String selection = "_id =? ";
        String[] selectionArgs = {verifyResult.getId()};
        databaseHelper.getWritableDatabase().delete("VerifyResult", selection, selectionArgs);

        if (verifyResult.getCapture() != null && !verifyResult.getCapture().isRecycled()) {
            verifyResult.getCapture().recycle();
        }
        if (verifyResult.getCapture3d() != null && !verifyResult.getCapture3d().isRecycled()) {
            verifyResult.getCapture3d().recycle();
        }
    }

    /**
     * Deletes every result of the supplier whose createTime is at or before the given date, going
     * through delete() so that faces and files go too. A null date does nothing.
     */
    public void deleteBefore(String supplierId, Date date) {
        if (date == null) {
            return;
        }

        List<VerifyResult> oldVerifyResults = internalGet(
                SqLiteSelection.create()
                        .equalTo("supplierId", supplierId)
                        .lessThanOrEqualTo("createTime", String.valueOf(date.getTime()))
                        .build());


        if (oldVerifyResults.size() > 0) {
            for (VerifyResult verifyResult : oldVerifyResults) {
                delete(verifyResult);
            }
            oldVerifyResults.clear();
        }
    }

    private List<VerifyResult> internalGet(SqLiteSelection sqLiteSelection) {
        return internalGet(sqLiteSelection, true);
    }

    private List<VerifyResult> internalGet(SqLiteSelection sqLiteSelection, boolean loadBitmap) {
        List<VerifyResult> verifyResults = new ArrayList<VerifyResult>();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.query("VerifyResult",
                VerifyResultContract.Entry.ALL_COLUMNS,
                sqLiteSelection.getSelection(),
                sqLiteSelection.getArgs(),
                null,
                null,
                sqLiteSelection.getOrderBy(),
                sqLiteSelection.getLimit());

        // Puts the cursor before the first row so that the moveToNext loop visits every row, the
        // first one included.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String id = string(cursor, "_id");
            String capturePath = string(cursor, "capturePath");
            String capture3dPath = string(cursor, "capture3dPath");
            String captureRectString = string(cursor, "captureRect");
            VerifyResult.CaptureRect captureRect = VerifyResult.CaptureRect.fromString(captureRectString);
            String faceId = string(cursor, "faceId");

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
                    .finalFaceId(faceId)
                    .captureRect(captureRect)
                    .extraColumns(ExtraColumn.toList(string(cursor, "extraColumns")))
                    .date(new Date(Long.valueOf(string(cursor, "createTime"))));

            // Stored text such as "a;b;" splits into ["a","b"], because split drops trailing empty
            // strings. An empty column gives [""], which the length check skips. Ids with no
            // matching face are left out.
            String[] verifyFaceIdStrings = string(cursor, "faceIds").split(VERIFY_FACE_ID_GLUE);
            for (String verifyFaceIdString : verifyFaceIdStrings) {
                if (verifyFaceIdString != null && verifyFaceIdString.length() > 0) {
                    VerifyResult.VerifiedFace verifiedFace = verifyFaceRepository.get(verifyFaceIdString);
                    if (verifiedFace != null) {
                        builder.face(verifiedFace);
                    }
                }
            }

            String actionIdString = string(cursor, "actionIds");
            String[] actionIdArray = actionIdString.split(VERIFY_ACTION_ID_GLUE);
            for (String actionId : actionIdArray) {
                if (actionId != null && actionId.length() > 0) {
                    VerifyResult.Action action = actionRepository.get(actionId);
                    if (action != null) {
                        builder.action(action);
                    }
                }
            }

            // Bitmaps are decoded from their stored paths only when requested.
            if (loadBitmap) {
                builder.capture(CaptureStorage.getInstance().getBitmap(capturePath));
                builder.capture3d(CaptureStorage.getInstance().getBitmap(capture3dPath));
            }

            verifyResults.add(builder.build());
        }
        cursor.close();
        return verifyResults;
    }

    private VerifyIdentityType convertToVerifyIdentityType(String typeString) {
        // Empty text and the literal "null" both mean no identity type.
        if (typeString != null && typeString.length() != 0 && !typeString.contentEquals("null")) {
            return VerifyIdentityType.valueOf(typeString);
        } else {
            return null;
        }
    }

    /**
     * Reads a column as text by name. The column must be among ALL_COLUMNS queried in internalGet.
     */
    private String string(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Maps a result to one row. Booleans and the date are stored as text, and the id lists as
     * glued strings, which internalGet parses back.
     */
    private ContentValues getContentValues(VerifyResult verifyResult) {
        ContentValues values = new ContentValues();

        values.put("captureRect", verifyResult.getCaptureRect() == null ? null : verifyResult.getCaptureRect().toString());
        values.put("faceId", verifyResult.getFinalFaceId());
        values.put("_id", verifyResult.getId());
        values.put("capturePath", verifyResult.getCapturePath());
        values.put("capture3dPath", verifyResult.getCapture3dPath());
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
     * Appends the separator after each id, e.g. actions "x" and "y" give "x;y;". An empty list
     * gives "".
     */
    private String extractActionIds(List<VerifyResult.Action> actions) {
        StringBuilder builder = new StringBuilder();
        for (VerifyResult.Action action : actions) {
            builder.append(action.getActionId());
            builder.append(VERIFY_ACTION_ID_GLUE);
        }
        return builder.toString();
    }

    /**
     * Same format as extractActionIds, applied to verified-face ids.
     */
    private String extractIds(List<VerifyResult.VerifiedFace> verifiedFaces) {
        StringBuilder stringBuilder = new StringBuilder();
        for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
            stringBuilder.append(verifiedFace.getId())
                    .append(VERIFY_FACE_ID_GLUE);
        }
        return stringBuilder.toString();
    }

    private String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Closes the database helper. The face and action repositories are not closed here.
     */
    public void destroy() {
        databaseHelper.close();
    }

}
