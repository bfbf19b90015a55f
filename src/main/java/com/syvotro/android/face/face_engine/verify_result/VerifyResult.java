/*
 * Holds the outcome of one face verification: the 2D and 3D capture bitmaps and their stored
 * paths, the candidate faces with scores, the id of the face finally chosen, recorded actions, and
 * order, supplier, upload and extra-column metadata. Instances come only from Builder.build,
 * because the constructor is private. newBuilder copies an existing result into a fresh builder so
 * a changed copy can be built without touching the original's lists. The nested VerifiedFace,
 * CaptureRect and Action types follow the same builder pattern. CaptureRect can also turn itself
 * into a "top=..;right=..;bottom=..;left=.." string and parse that string back.
 */
package com.syvotro.android.face.face_engine.verify_result;

import android.graphics.Bitmap;

import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VerifyResult {

    // 抓拍照片
    private Bitmap capture;
    // 抓拍的3D照片
    private Bitmap capture3d;
    // 比对的最后确定的人脸
    private String finalFaceId;
    private String id;
    // 抓拍照片的路径
    private String capturePath;
    // 3D照片的路径
    private String capture3dPath;

    // 检出时间
    private Date date;

    // 比对出来的人脸列表
    private final List<VerifiedFace> verifiedFaces = new ArrayList<>();

    private CaptureRect captureRect;
    private float captureQuality;
    private float capture3dQuality;

    // 保存操作记录
    private final List<Action> actions = new ArrayList<>();
    private String thirdPartyId;
    private String orderId;
    private String supplierId;

    private VerifyIdentityType verifyIdentityType;
    private boolean isVerifiedManually;
    private String extraInfo;

    private String extraUserId;
    private FaceEngineType faceEngineType;
    private boolean uploaded;

    private List<ExtraColumn> extraColumns;

    /**
     * Private so that every instance is filled by Builder.build, which copies values into the
     * final lists below.
     */
    private VerifyResult() {

    }

    public static Builder create() {
        return new Builder();
    }

    public Bitmap getCapture() {
        return capture;
    }

    public CaptureRect getCaptureRect() {
        return captureRect;
    }

    public Bitmap getCapture3d() {
        return capture3d;
    }

    public String getId() {
        return id;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public String getCapture3dPath() {
        return capture3dPath;
    }

    public String getFinalFaceId() {
        return finalFaceId;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Scans the candidates for the one whose Face id has the same content as finalFaceId and
     * returns the first match. Returns null when finalFaceId is null, there are no candidates, or
     * no id matches. For example, with finalFaceId "A" and candidate faces with ids B and A, the
     * second candidate is returned.
     */
    public VerifiedFace getFinalFace() {
        List<VerifiedFace> verifiedFaces = getVerifiedFaces();
        if (finalFaceId != null && verifiedFaces != null && verifiedFaces.size() > 0) {
            for (VerifiedFace verifiedFace : verifiedFaces) {
                Face innerFace = verifiedFace.getFace();
                if (innerFace.getFaceId() != null && innerFace.getFaceId().contentEquals(finalFaceId)) {
                    return verifiedFace;
                }
            }
        }
        return null;
    }

    /**
     * A read-only view; the backing list is final and is filled only in Builder.build.
     */
    public List<VerifiedFace> getVerifiedFaces() {
        return Collections.unmodifiableList(verifiedFaces);
    }

    /**
     * Builds a new list of each candidate's Face in candidate order, so changing the returned list
     * does not affect this result.
     */
    public List<Face> getFaces() {
        List<Face> faces = new ArrayList<>();
        for (VerifiedFace verifiedFace : verifiedFaces) {
            faces.add(verifiedFace.getFace());
        }
        return faces;
    }

    /**
     * Uses a strict greater-than starting from 0, so ties keep the earliest candidate and a score
     * of 0 or below is never picked. For scores 0.7, 0.9, 0.9 the second candidate's face is
     * returned; if every score is 0 or negative, the result is null.
     */
    public Face getHightestScoreFace() {
        float hightestScore = 0f;
        Face face = null;

        for (VerifiedFace verifiedFace : verifiedFaces) {
            if (verifiedFace.getScore() > hightestScore) {
                hightestScore = verifiedFace.getScore();
                face = verifiedFace.getFace();
            }
        }
        return face;
    }

    public List<Action> getActions() {
        return Collections.unmodifiableList(actions);
    }

    public float getCaptureQuality() {
        return captureQuality;
    }

    public float getCapture3dQuality() {
        return capture3dQuality;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public VerifyIdentityType getVerifyIdentityType() {
        return verifyIdentityType;
    }

    public boolean isVerifiedManually() {
        return isVerifiedManually;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraUserId() {
        return extraUserId;
    }

    public FaceEngineType getFaceEngineType() {
        return faceEngineType;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /**
     * A null list is reported as a new empty mutable list; otherwise the caller gets a read-only
     * view.
     */
    public List<ExtraColumn> getExtraColumns() {
        if (extraColumns == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(extraColumns);
    }

    /**
     * Searches by exact column name and returns the first match. When no column matches, it
     * returns the shared ExtraColumn.EMPTY value instead of null, so callers can chain on the
     * result.
     */
    public ExtraColumn getExtra(final String columnName) {
        if (extraColumns == null || extraColumns.size() == 0) {
            return ExtraColumn.EMPTY;
        }
        for (ExtraColumn extraColumn : this.extraColumns) {
            if (extraColumn.getColumnName().contentEquals(columnName)) {
                return extraColumn;
            }
        }
        return ExtraColumn.EMPTY;
    }

    /**
     * The builder receives its own copies of the face, action and extra-column lists, so edits
     * made through it leave this result unchanged.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private Bitmap capture;
        private Bitmap capture3d;
        private final List<VerifiedFace> faces = new ArrayList<>();
        private String id;
        private String capturePath;
        private String capture3dPath;
        private String finalFaceId;
        private Date date;
        private CaptureRect captureRect;
        private final List<Action> actions;
        private float captureQuality;
        private float capture3dQuality;
        private String thirdPartyId;
        private VerifyIdentityType verifyIdentityType;
        private boolean isVerifiedManually;
        private String orderId;
        private String extraInfo;
        private String extraUserId;
        private String supplierId;
        private FaceEngineType faceEngineType;
        private boolean uploaded;
        private List<ExtraColumn> extraColumns;

        /**
         * The date defaults to the moment the builder is created, and both lists start out empty.
         */
        public Builder() {
            date = new Date();
            actions = new ArrayList<>();
            extraColumns = new ArrayList<>();
        }

        /**
         * Copies every field of the source. The face and action lists are copied element by
         * element into this builder's own lists, so removeFaces or removeActions do not reach the
         * source, but the VerifiedFace objects, Action objects and bitmaps themselves are shared.
         */
        public Builder(VerifyResult verifyResult) {
            actions = new ArrayList<>();

            capture = verifyResult.capture;
            captureRect = verifyResult.captureRect;
            capture3d = verifyResult.capture3d;

            faces.addAll(verifyResult.verifiedFaces);

            id = verifyResult.id;

            capturePath = verifyResult.capturePath;
            capture3dPath = verifyResult.capture3dPath;

            finalFaceId = verifyResult.finalFaceId;

            date = verifyResult.date;

            // getActions returns a read-only view; addAll copies its elements into this builder's
            // own list.
            actions.addAll(verifyResult.getActions());

            captureQuality = verifyResult.captureQuality;
            capture3dQuality = verifyResult.capture3dQuality;

            thirdPartyId = verifyResult.thirdPartyId;
            orderId = verifyResult.orderId;

            verifyIdentityType = verifyResult.verifyIdentityType;
            isVerifiedManually = verifyResult.isVerifiedManually;
            extraInfo = verifyResult.extraInfo;
            extraUserId = verifyResult.extraUserId;
            supplierId = verifyResult.supplierId;
            // A source built with date(null) gets the current time here, so a result that is
            // copied and rebuilt always carries a date.
            if (date == null) {
                date = new Date();
            }
            faceEngineType = verifyResult.faceEngineType;
            this.uploaded = verifyResult.uploaded;
            // Copied into a new list, or replaced by an empty one when the source has none, so
            // extraColumn can always add to it safely.
            this.extraColumns = verifyResult.extraColumns == null ? null : new ArrayList<>(verifyResult.extraColumns);
            if (this.extraColumns == null) {
                this.extraColumns = new ArrayList<>();
            }
        }

        public Builder capture(Bitmap capture) {
            this.capture = capture;
            return this;
        }

        public Builder captureRect(CaptureRect captureRect) {
            this.captureRect = captureRect;
            return this;
        }

        public Builder capture3d(Bitmap capture3d) {
            this.capture3d = capture3d;
            return this;
        }

        /**
         * Null faces are ignored, but the same face may be added more than once.
         */
        public Builder face(VerifiedFace face) {
            if (face != null) {
                faces.add(face);
            }
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder capturePath(String capturePath) {
            this.capturePath = capturePath;
            return this;
        }

        public Builder capture3dPath(String capture3dPath) {
            this.capture3dPath = capture3dPath;
            return this;
        }

        public Builder finalFaceId(String finalFaceId) {
            this.finalFaceId = finalFaceId;
            return this;
        }

        /**
         * Accepts null, in which case the built result has no date until it is copied through
         * newBuilder.
         */
        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        public Builder capture3dQuality(float quality) {
            this.capture3dQuality = quality;
            return this;
        }

        public Builder captureQuality(float quality) {
            this.captureQuality = quality;
            return this;
        }

        /**
         * Appends rather than replaces; call removeFaces first to replace the candidates. Each
         * entry goes through face, so null entries are skipped, and a null or empty list changes
         * nothing.
         */
        public Builder faces(List<VerifiedFace> faces) {
            if (faces != null && faces.size() > 0) {
                for (VerifiedFace face : faces) {
                    face(face);
                }
            }
            return this;
        }

        public Builder removeFaces() {
            faces.clear();
            return this;
        }

        /**
         * VerifiedFace does not override equals, so this removes the first occurrence of that same
         * instance only.
         */
        public Builder removeFace(VerifiedFace face) {
            faces.remove(face);
            return this;
        }

        /**
         * Returns void, so it cannot be chained like the other builder methods.
         */
        public void removeActions() {
            actions.clear();
        }

        /**
         * Unlike face, this adds the action without checking it for null.
         */
        public Builder action(Action action) {
            actions.add(action);
            return this;
        }

        public Builder thirdPartyId(String thirdPartyId) {
            this.thirdPartyId = thirdPartyId;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder isVerifiedManually(boolean isVerifiedManually) {
            this.isVerifiedManually = isVerifiedManually;
            return this;
        }

        public Builder verifyIdentityType(VerifyIdentityType verifyIdentityType) {
            this.verifyIdentityType = verifyIdentityType;
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder extraUserId(String extraUserId) {
            this.extraUserId = extraUserId;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder faceEngineType(FaceEngineType faceEngineType) {
            this.faceEngineType = faceEngineType;
            return this;
        }

        public Builder uploaded(boolean uploaded) {
            this.uploaded = uploaded;
            return this;
        }

        /**
         * The loop runs backwards so that removing by index does not skip the element that moves
         * into the freed slot. The new column always ends up last. For example, with columns a, b,
         * a2 where a2 shares a's name, adding a3 with that name removes index 2 and then index 0,
         * leaving b, a3.
         */
        public Builder extraColumn(ExtraColumn extraColumn) {
            if (extraColumns == null) {
                extraColumns = new ArrayList<>();
            }
            // 相同列名的扩展字段需要替换成新的
            for (int i = extraColumns.size() - 1; i >= 0; i--) {
                ExtraColumn originExtraColumn = extraColumns.get(i);
                if (originExtraColumn.getColumnName().contentEquals(extraColumn.getColumnName())) {
                    extraColumns.remove(i);
                }
            }
            extraColumns.add(extraColumn);
            return this;
        }

        /**
         * Each entry goes through extraColumn, so when names repeat in the given list, the later
         * entry replaces the earlier one.
         */
        public Builder extraColumns(List<ExtraColumn> extraColumns) {
            if (extraColumns != null) {
                for (ExtraColumn extraColumn : extraColumns) {
                    this.extraColumn(extraColumn);
                }
            }
            return this;
        }

        /**
         * Faces and actions are copied into the result's own final lists, so later changes to this
         * builder's faces or actions do not change results that were already built.
         */
        public VerifyResult build() {
            VerifyResult verifyResult = new VerifyResult();
            verifyResult.capture = capture;
            verifyResult.captureRect = captureRect;
            verifyResult.capture3d = capture3d;
            verifyResult.verifiedFaces.addAll(faces);
            verifyResult.id = id;
            verifyResult.capturePath = capturePath;
            verifyResult.capture3dPath = capture3dPath;
            verifyResult.finalFaceId = finalFaceId;
            verifyResult.date = date;
            verifyResult.actions.addAll(actions);
            verifyResult.captureQuality = captureQuality;
            verifyResult.capture3dQuality = capture3dQuality;
            verifyResult.thirdPartyId = thirdPartyId;
            verifyResult.orderId = orderId;
            verifyResult.verifyIdentityType = verifyIdentityType;
            verifyResult.isVerifiedManually = isVerifiedManually;
            verifyResult.extraInfo = extraInfo;
            verifyResult.extraUserId = extraUserId;
            verifyResult.supplierId = supplierId;
            verifyResult.faceEngineType = faceEngineType;
            verifyResult.uploaded = uploaded;
            verifyResult.extraColumns = extraColumns;
            return verifyResult;
        }

        /**
         * Lets callers read the id before calling build.
         */
        public String getId() {
            return id;
        }

        /**
         * A live read-only view, so it reflects faces added or removed later through this builder.
         */
        public List<VerifiedFace> getVerifiedFaces() {
            return Collections.unmodifiableList(faces);
        }
    }

    /**
     * One candidate match for a capture: the stored Face, its 2D and 3D scores, a security level,
     * extra columns, and the id of the result it belongs to.
     */
    public static class VerifiedFace {
        private Face face;
        // 人脸的得分
        private float score;
        // 人脸的3D得分
        private float score3d;
        private String id;
        private int securityLevel;
        // 扩展字段
        private List<ExtraColumn> extraColumns;
        private String verifyResultId;

        private VerifiedFace() {

        }

        public static Builder create() {
            return new Builder();
        }

        public Face getFace() {
            return face;
        }

        public float getScore() {
            return score;
        }

        public float getScore3d() {
            return score3d;
        }

        public String getId() {
            return id;
        }

        public int getSecurityLevel() {
            return securityLevel;
        }

        public List<ExtraColumn> getExtraColumns() {
            if (extraColumns == null) {
                return new ArrayList<>();
            }
            return Collections.unmodifiableList(extraColumns);
        }

        /**
         * Same lookup as VerifyResult.getExtra: exact name, first match, and ExtraColumn.EMPTY
         * when nothing is found.
         */
        public ExtraColumn getExtra(final String columnName) {
            if (extraColumns == null || extraColumns.size() == 0) {
                return ExtraColumn.EMPTY;
            }
            for (ExtraColumn extraColumn : this.extraColumns) {
                if (extraColumn.getColumnName().contentEquals(columnName)) {
                    return extraColumn;
                }
            }
            return ExtraColumn.EMPTY;
        }

        public String getVerifyResultId() {
            return verifyResultId;
        }

        public Builder newBuilder() {
            return new Builder(this);
        }

        /**
         * Taken from the stored Face and never null: it is an empty string when there is no face
         * or the face has no supplier id.
         */
        public String getSupplierId() {
            Face innerFace = getFace();
            String usedSupplierId = "";
            if (innerFace != null) {
                usedSupplierId = innerFace.getSupplierId();
                if (usedSupplierId == null) {
                    usedSupplierId = "";
                }
            }
            return usedSupplierId;
        }

        public static class Builder {
            private Face face;
            private float score;
            private float score3d;
            private String id;
            private int securityLevel;
            private List<ExtraColumn> extraColumns;
            private String verifyResultId;

            /**
             * The extra columns are copied into a new list so that edits made through this builder
             * do not reach the source face.
             */
            public Builder(VerifiedFace verifiedFace) {
                this.face = verifiedFace.face;
                this.score = verifiedFace.score;
                this.score3d = verifiedFace.score3d;
                this.id = verifiedFace.id;
                this.securityLevel = verifiedFace.securityLevel;
                this.extraColumns = verifiedFace.extraColumns == null ? null : new ArrayList<>(verifiedFace.extraColumns);
                if (this.extraColumns == null) {
                    this.extraColumns = new ArrayList<>();
                }
                this.verifyResultId = verifiedFace.verifyResultId;
            }

            /**
             * Leaves extraColumns null until extraColumn is first called; a face built without any
             * columns then reports an empty list through its getters.
             */
            public Builder() {

            }

            public Builder face(Face face) {
                this.face = face;
                return this;
            }

            public Builder score(float score) {
                this.score = score;
                return this;
            }

            public Builder score3d(float score3d) {
                this.score3d = score3d;
                return this;
            }

            public Builder id(String id) {
                this.id = id;
                return this;
            }

            public Builder securityLevel(int securityLevel) {
                this.securityLevel = securityLevel;
                return this;
            }

            /**
             * Uses the same backwards, replace-by-name rule as VerifyResult.Builder.extraColumn.
             */
            public Builder extraColumn(ExtraColumn extraColumn) {
                if (extraColumns == null) {
                    extraColumns = new ArrayList<>();
                }
                // 相同列名的扩展字段需要替换成新的
                for (int i = extraColumns.size() - 1; i >= 0; i--) {
                    ExtraColumn originExtraColumn = extraColumns.get(i);
                    if (originExtraColumn.getColumnName().contentEquals(extraColumn.getColumnName())) {
                        extraColumns.remove(i);
                    }
                }
                extraColumns.add(extraColumn);
                return this;
            }

            public Builder extraColumns(List<ExtraColumn> extraColumns) {
                if (extraColumns != null) {
                    for (ExtraColumn extraColumn : extraColumns) {
                        this.extraColumn(extraColumn);
                    }
                }
                return this;
            }

            public Builder verifyResultId(String verifyResultId) {
                this.verifyResultId = verifyResultId;
                return this;
            }

            public VerifiedFace build() {
                VerifiedFace verifiedFace = new VerifiedFace();
                verifiedFace.face = face;
                verifiedFace.score = score;
                verifiedFace.score3d = score3d;
                verifiedFace.id = id;
                verifiedFace.securityLevel = securityLevel;
                verifiedFace.extraColumns = extraColumns;
                verifiedFace.verifyResultId = verifyResultId;
                return verifiedFace;
            }
        }
    }

    /**
     * The face rectangle found in the capture, in integer coordinates, with a string form that a
     * result can store and read back.
     */
    public static class CaptureRect {

        private static final String PART_SPLIT = ";";
        private static final String VALUE_SPLIT = "=";
        // 识别出来的矩形，top
        private int top;
        // 识别出来的矩形，right
        private int right;
        // 识别出来的矩形，bottom
        private int bottom;
        // 识别出来的矩形，left
        private int left;

        private CaptureRect() {

        }

        public static Builder create() {
            return new Builder();
        }

        /**
         * Returns null for null, an empty string, the literal text "null", or any text that does
         * not split into exactly four ';' parts. Each value is taken from after the '=' by its
         * position, and the key is ignored, so the order must be top, right, bottom, left, as
         * toString writes it. For example, "top=10;right=200;bottom=180;left=30" gives top 10,
         * right 200, bottom 180 and left 30. A part without '=' or with a value that is not an
         * integer throws an exception instead of returning null.
         */
        public static CaptureRect fromString(String data) {
            if (data == null || data.length() <= 0 || data.contentEquals("null")) {
                return null;
            }
            String[] parts = data.split(PART_SPLIT);
            if (parts.length != 4) {
                return null;
            }
            Builder builder = new Builder();
            builder.top(Integer.valueOf(parts[0].split(VALUE_SPLIT)[1]));
            builder.right(Integer.valueOf(parts[1].split(VALUE_SPLIT)[1]));
            builder.bottom(Integer.valueOf(parts[2].split(VALUE_SPLIT)[1]));
            builder.left(Integer.valueOf(parts[3].split(VALUE_SPLIT)[1]));
            return builder.build();
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public int getLeft() {
            return left;
        }

        /**
         * Writes the exact format that fromString reads back.
         */
        @Override
        public String toString() {
            return "top" + VALUE_SPLIT + top + PART_SPLIT +
                    "right" + VALUE_SPLIT + right + PART_SPLIT +
                    "bottom" + VALUE_SPLIT + bottom + PART_SPLIT +
                    "left" + VALUE_SPLIT + left;
        }

        public static class Builder {

            private int top;
            private int right;
            private int bottom;
            private int left;

            public Builder top(int top) {
                this.top = top;
                return this;
            }

            public Builder right(int right) {
                this.right = right;
                return this;
            }

            public Builder bottom(int bottom) {
                this.bottom = bottom;
                return this;
            }

            public Builder left(int left) {
                this.left = left;
                return this;
            }

            public CaptureRect build() {
                CaptureRect captureRect = new CaptureRect();
                captureRect.top = top;
                captureRect.right = right;
                captureRect.bottom = bottom;
                captureRect.left = left;
                return captureRect;
            }
        }

    }

    /**
     * One operation recorded against a verification result, with its type, time, extra data, its
     * own id and the id of the result it belongs to.
     */
    public static class Action {
        private Type type;
        private Date date;
        private String extraData;
        private String actionId;
        private String verifyResultId;

        private Action() {

        }

        public static Builder create() {
            return new Builder();
        }

        public Builder newBuilder() {
            return new Builder(this);
        }

        public Type getType() {
            return type;
        }

        public Date getDate() {
            return date;
        }

        public String getExtraData() {
            return extraData;
        }

        public String getActionId() {
            return actionId;
        }

        public String getVerifyResultId() {
            return verifyResultId;
        }

        public enum Type {
            Cancel,
            Done,
        }

        public static class Builder {
            private Type type;
            private Date date;
            private String extraData;
            private String actionId;
            private String verifyResultId;

            /**
             * Copies every field, including a null date, which build later replaces with the
             * current time.
             */
            public Builder(Action action) {
                type = action.type;
                date = action.date;
                extraData = action.extraData;
                actionId = action.actionId;
                verifyResultId = action.verifyResultId;
            }

            public Builder() {
            }

            public Builder type(Type type) {
                this.type = type;
                return this;
            }

            public Builder date(Date date) {
                this.date = date;
                return this;
            }

            public Builder extraData(String extraData) {
                this.extraData = extraData;
                return this;
            }

            public Builder actionId(String actionId) {
                this.actionId = actionId;
                return this;
            }

            public Builder verifyResultId(String verifyResultId) {
                this.verifyResultId = verifyResultId;
                return this;
            }

            /**
             * A missing date becomes the time build is called, so every Action built here has a
             * date.
             */
            public Action build() {
                Action action = new Action();
                action.date = date;
                if (action.date == null) {
                    action.date = new Date();
                }
                action.type = type;
                action.extraData = extraData;
                action.actionId = actionId;
                action.verifyResultId = verifyResultId;
                return action;
            }
        }
    }

}
