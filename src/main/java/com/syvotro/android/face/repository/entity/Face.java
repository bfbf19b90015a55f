/*
 * Holds one person's face record: feature strings, a photo URL, identity and card details, display
 * flags, state and named extra columns. A Face is made only through Builder.build(), and
 * newBuilder() loads an existing record back into a Builder so an edited copy can be built.
 * isValid and needDownloadFace draw their answers from state, expired, feature and faceImageUrl.
 * Extra columns are keyed by column name: the builder keeps at most one column per name, and
 * getExtra looks one up by name.
 */
package com.syvotro.android.face.repository.entity;

import com.syvotro.android.face.face_engine.entity.ContractState;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.entity.Gender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Face {
    private String faceId;
    /**
     * 基础特征值
     */
    private String feature;
    /**
     * 2d特征值
     */
    private String feature2dSecond;
    /**
     * 3d特征值
     */
    private String feature3d;
    /**
     * 3d特征值
     */
    private String feature3dSecond;

    private String faceImageUrl;
    private String username;
    private String version;
    private long updateTime;
    private String supplierId;
    private Gender gender;
    private String jobNumber;
    private String phone;
    private String emergencyContact;
    private FaceState state;
    private String orgName;
    private String idCard;
    private boolean risk;
    private String cardCode;
    private String cardId;
    private boolean nameEnable;
    private boolean orgEnable;
    private boolean numberEnable;
    private String extraFaceImageUrl;
    private String extraUserId;
    /**
     * 合同信息
     */
    private ContractState contractState;

    /**
     * 是否过期
     */
    private boolean expired;

    /**
     * 人脸底库的特征引擎类型
     */
    private FaceEngineType faceEngineType;

    /**
     * 自定义消息提醒列
     */
    private List<ExtraColumn> extraColumns;

    /**
     * Private, so Face objects come only from Builder.build(), which assigns every field directly.
     */
    private Face() {
    }

    /**
     * A record counts as usable only when it is not flagged expired and its state is exactly
     * ACTIVATE; a null state gives false.
     */
    public boolean isValid() {
        return !expired && state == FaceState.ACTIVATE;
    }

    public static Builder create() {
        return new Builder();
    }

    public String getFaceId() {
        return faceId;
    }

    public String getFeature() {
        return feature;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public Gender getGender() {
        return gender;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public FaceState getState() {
        return state;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getIdCard() {
        return idCard;
    }

    public boolean isRisk() {
        return risk;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getFeature2dSecond() {
        return feature2dSecond;
    }

    public String getFeature3d() {
        return feature3d;
    }

    public String getFeature3dSecond() {
        return feature3dSecond;
    }

    public boolean isNameEnabled() {
        return nameEnable;
    }

    public boolean isOrgEnabled() {
        return orgEnable;
    }

    public boolean isNumberEnabled() {
        return numberEnable;
    }

    public String getExtraFaceImageUrl() {
        return extraFaceImageUrl;
    }

    public ContractState getContractState() {
        return contractState;
    }

    public boolean isExpired() {
        return expired;
    }

    public FaceEngineType getFaceEngineType() {
        return faceEngineType;
    }

    public String getExtraUserId() {
        return extraUserId;
    }

    /**
     * When no columns were ever set, this returns a fresh empty ArrayList that is not stored, so
     * adding to it changes nothing here. Otherwise it returns a read-only view, and any attempt to
     * modify it throws UnsupportedOperationException.
     */
    public List<ExtraColumn> getExtraColumns() {
        if (extraColumns == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(extraColumns);
    }

    /**
     * Does a linear, case-sensitive search by exact character content and returns the first match.
     * A missing list, an empty list or no match all give ExtraColumn.EMPTY instead of null, so
     * callers can use the result without a null check.
     */
    public ExtraColumn getExtra(String columnName) {
        if (extraColumns == null || extraColumns.size() == 0) {
            return ExtraColumn.EMPTY;
        }
        for (ExtraColumn extraColumn : extraColumns) {
            if (extraColumn.getColumnName().contentEquals(columnName)) {
                return extraColumn;
            }
        }
        return ExtraColumn.EMPTY;
    }

    /**
     * A photo URL ending in either of these host suffixes has no file path after the host, so
     * needDownloadFace treats it like an empty URL.
     */
    public static final String OSS_URL = "aliyuncs.com";
    public static final String OSS_URL_WITH_SLASH = "aliyuncs.com/";

    /**
     * The checks run in order, and the first one that matches returns false: the state is not
     * ACTIVATE; a non-empty feature already exists; the URL is empty or ends at the storage host;
     * the URL ends with baseUrl. Only a face that passes all four checks gives true. baseUrl must
     * be non-null because its methods are called without a check.
     */
    public boolean needDownloadFace(String baseUrl) {
        if (state != FaceState.ACTIVATE) {
            return false;
        }
        // 以获取到特征值，不需要下载照片
        if (feature != null && feature.length() != 0) {
            return false;
        }
        // 照片为空
        if (faceImageUrl == null || faceImageUrl.length() <= 0 || faceImageUrl.endsWith(OSS_URL) || faceImageUrl.endsWith(OSS_URL_WITH_SLASH)) {
            return false;
        }
        // With a trailing slash, both forms of the base are matched. For baseUrl "img/", the
        // trimmed form is "img", so URLs ending in "img" or "img/" both return false.
        if (baseUrl.endsWith("/")) {
            String baseUrlWithoutSlash = baseUrl.substring(0, baseUrl.length() - 1);
            // 照片来自于默认地址，不需要转存
            if (faceImageUrl.endsWith(baseUrl) || faceImageUrl.endsWith(baseUrlWithoutSlash)) {
                return false;
            }
        } else {
            // 照片来自于默认地址，不需要转存
            if (faceImageUrl.endsWith(baseUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a builder holding every field of this Face. The extraColumns list is copied, so
     * editing columns on the new builder does not change what this Face returns.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * A mutable holder with one field for each Face field. Each setter stores its value and
     * returns this so calls can be chained, and build() creates the Face.
     */
    public static class Builder {
        private String faceId;
        /**
         * 基础特征值
         */
        private String feature;
        /**
         * 2d特征值
         */
        private String feature2dSecond;
        /**
         * 3d特征值
         */
        private String feature3d;
        /**
         * 3d特征值
         */
        private String feature3dSecond;

        private String faceImageUrl;
        private String username;
        private String version;
        private long updateTime;
        private String supplierId;
        private Gender gender;
        private String jobNumber;
        private String phone;
        private String emergencyContact;
        private FaceState state;
        private String orgName;
        private String idCard;
        private boolean risk;
        private String cardCode;
        private String cardId;
        private boolean nameEnable;
        private boolean orgEnable;
        private boolean numberEnable;
        private String extraFaceImageUrl;
        /**
         * 合同信息
         */
        private ContractState contractState;
        private boolean expired;
        /**
         * 人脸底库的特征引擎类型
         */
        private FaceEngineType faceEngineType;
        private String extraUserId;
        private List<ExtraColumn> extraColumns;

        public Builder() {
        }

        /**
         * Copies every field one by one. A field added to Face must also be added here and in
         * build(), or newBuilder() will silently drop it.
         */
        public Builder(Face face) {
            this.faceId = face.faceId;
            this.feature = face.feature;
            this.faceImageUrl = face.faceImageUrl;
            this.username = face.username;
            this.version = face.version;
            this.updateTime = face.updateTime;
            this.supplierId = face.supplierId;
            this.gender = face.gender;
            this.jobNumber = face.jobNumber;
            this.phone = face.phone;
            this.state = face.state;
            this.orgName = face.orgName;
            this.idCard = face.idCard;
            this.risk = face.risk;
            this.cardCode = face.cardCode;
            this.cardId = face.cardId;
            this.feature2dSecond = face.feature2dSecond;
            this.feature3d = face.feature3d;
            this.feature3dSecond = face.feature3dSecond;
            this.nameEnable = face.nameEnable;
            this.orgEnable = face.orgEnable;
            this.numberEnable = face.numberEnable;
            this.extraFaceImageUrl = face.extraFaceImageUrl;
            this.contractState = face.contractState;
            this.expired = face.expired;
            this.faceEngineType = face.faceEngineType;
            this.emergencyContact = face.emergencyContact;
            this.extraUserId = face.extraUserId;
            this.extraColumns = face.extraColumns == null ? null : new ArrayList<>(face.extraColumns);
        }

        public Builder faceId(String faceId) {
            this.faceId = faceId;
            return this;
        }

        public Builder feature(String feature) {
            this.feature = feature;
            return this;
        }

        public Builder faceImageUrl(String faceImageUrl) {
            this.faceImageUrl = faceImageUrl;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder gender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder jobNumber(String jobNumber) {
            this.jobNumber = jobNumber;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder emergencyContact(String emergencyContact) {
            this.emergencyContact = emergencyContact;
            return this;
        }

        public Builder state(FaceState state) {
            this.state = state;
            return this;
        }

        public Builder orgName(String orgName) {
            this.orgName = orgName;
            return this;
        }

        public Builder idCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        public Builder risk(boolean risk) {
            this.risk = risk;
            return this;
        }

        public Builder cardCode(String cardCode) {
            this.cardCode = cardCode;
            return this;
        }

        public Builder cardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder feature2dSecond(String feature2dSecond) {
            this.feature2dSecond = feature2dSecond;
            return this;
        }

        public Builder feature3d(String feature3d) {
            this.feature3d = feature3d;
            return this;
        }

        public Builder feature3dSecond(String feature3dSecond) {
            this.feature3dSecond = feature3dSecond;
            return this;
        }

        public Builder nameEnable(boolean nameEnable) {
            this.nameEnable = nameEnable;
            return this;
        }

        public Builder orgEnable(boolean orgEnable) {
            this.orgEnable = orgEnable;
            return this;
        }

        public Builder extraFaceImageUrl(String extraFaceImageUrl) {
            this.extraFaceImageUrl = extraFaceImageUrl;
            return this;
        }

        public Builder numberEnable(boolean numberEnable) {
            this.numberEnable = numberEnable;
            return this;
        }

        public Builder contractState(ContractState contractState) {
            this.contractState = contractState;
            return this;
        }

        public Builder expired(boolean expired) {
            this.expired = expired;
            return this;
        }

        public Builder faceEngineType(FaceEngineType faceEngineType) {
            this.faceEngineType = faceEngineType;
            return this;
        }

        public Builder extraUserId(String extraUserId) {
            this.extraUserId = extraUserId;
            return this;
        }

        /**
         * Adds a column so that it replaces any column with the same name. The list is created on
         * first use. For [a, b], adding a new a gives [b, a']: the replacement goes to the end
         * instead of taking the old position.
         */
        public Builder extraColumn(ExtraColumn extraColumn) {
            if (extraColumns == null) {
                extraColumns = new ArrayList<>();
            }
            // The loop runs backwards so that remove(i) shifts only elements that have already
            // been checked, and no same-named entry is skipped.
            for (int i = extraColumns.size() - 1; i >= 0; i--) {
                if (extraColumns.get(i).getColumnName().contentEquals(extraColumn.getColumnName())) {
                    extraColumns.remove(i);
                }
            }
            extraColumns.add(extraColumn);
            return this;
        }

        /**
         * A null list is ignored. Each element goes through extraColumn, so when the input repeats
         * a name, the later element replaces the earlier one and its name moves to the end of the
         * list.
         */
        public Builder extraColumns(List<ExtraColumn> extraColumns){
            if (extraColumns != null) {
                for (ExtraColumn extraColumn : extraColumns) {
                    extraColumn(extraColumn);
                }
            }
            return this;
        }

        /**
         * Removes every column whose name matches exactly, walking backwards for the same index
         * reason as extraColumn. It does nothing when no columns were ever added.
         */
        public Builder removeExtra(String columnName) {
            if (this.extraColumns != null) {
                for (int i = extraColumns.size() - 1; i >= 0; i--) {
                    if (extraColumns.get(i).getColumnName().contentEquals(columnName)) {
                        extraColumns.remove(i);
                    }
                }
            }
            return this;
        }

        /**
         * Copies each builder field onto a new Face. This method and the copy constructor must
         * list the same fields.
         */
        public Face build() {
            Face face = new Face();
            face.faceId = this.faceId;
            face.feature = this.feature;
            face.faceImageUrl = this.faceImageUrl;
            face.username = this.username;
            face.version = this.version;
            face.updateTime = this.updateTime;
            face.supplierId = this.supplierId;
            face.gender = this.gender;
            face.jobNumber = this.jobNumber;
            face.phone = this.phone;
            face.state = this.state;
            face.orgName = this.orgName;
            face.idCard = this.idCard;
            face.risk = this.risk;
            face.cardCode = this.cardCode;
            face.cardId = this.cardId;
            face.feature2dSecond = this.feature2dSecond;
            face.feature3d = this.feature3d;
            face.feature3dSecond = this.feature3dSecond;
            face.nameEnable = this.nameEnable;
            face.orgEnable = this.orgEnable;
            face.numberEnable = this.numberEnable;
            face.extraFaceImageUrl = this.extraFaceImageUrl;
            face.contractState = this.contractState;
            face.expired = this.expired;
            face.faceEngineType = this.faceEngineType;
            face.emergencyContact = this.emergencyContact;
            face.extraUserId = this.extraUserId;
            face.extraColumns = this.extraColumns;
            return face;
        }
    }
}
