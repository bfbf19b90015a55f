/*
 * Builds SQLite selections over the face table for repository queries and deletes. Each builder
 * method appends a clause for one column to a shared SqLiteSelection.Builder and returns the
 * builder for chaining. build wraps the finished selection in a new FaceCondition. Some filters
 * skip null or blank input, while others pass the value on unchanged. Nested groups are built as
 * separate selections and attached through and.
 */
package com.syvotro.android.face.repository.storage;

import com.github.promeg.pinyinhelper.Pinyin;
import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;

public class FaceCondition {
    /**
     * Assigned only by Builder.build, since the constructor is private.
     */
    private SqLiteSelection selection;

    private FaceCondition() {
    }

    public static Builder create() {
        return new Builder();
    }

    public SqLiteSelection getSelection() {
        return selection;
    }

    /**
     * Every method writes into one underlying builder, so the order of calls is the order of
     * clauses, which matters around or().
     */
    public static class Builder {
        private final SqLiteSelection.Builder builder = new SqLiteSelection.Builder();

        /**
         * 根据手机号码查询，
         */
        public Builder phone(String phone) {
            // Unlike supplierId or faceEngineType, this passes a null phone through to the
            // selection instead of skipping it.
            builder.equalTo("phone", phone);
            return this;
        }

        /**
         * 根据手机号码后四位查询
         */
        public Builder lastFourDigitOfPhone(String lastFourDigitOfPhone) {
            builder.endWith("phone", lastFourDigitOfPhone);
            return this;
        }

        /**
         * 根据紧急联系人手机号查询
         */
        public Builder emergencyContact(String emergencyContact) {
            builder.equalTo("emergencyContact", emergencyContact);
            return this;
        }

        /**
         * 根据紧急联系人手机号后四位查询
         */
        public Builder lastFourDigitOfEmergencyContact(String lastFourDigitOfEmergencyContact) {
            builder.endWith("emergencyContact", lastFourDigitOfEmergencyContact);
            return this;
        }

        /**
         * 根据身份证号码结尾查询
         */
        public Builder idCard(String idCard) {
            builder.endWith("idCardNumber", idCard);
            return this;
        }

        /**
         * 根据身份证号码 11 ~ 14 位查询
         */
        public Builder elevenToFourteenDigitOfIdCard(String elevenToFourteenDigitOfIdCard) {
            builder.equalTo("idCardNumber", elevenToFourteenDigitOfIdCard, 11, 4);
            return this;
        }

        /**
         * 根据员工卡号查询
         */
        public Builder cardCode(String cardCode) {
            builder.equalTo("cardCode", cardCode);
            return this;
        }

        /**
         * 根据用户名查询，用户名可不全
         */
        public Builder username(String username) {
            // Null, empty and whitespace-only names add nothing. Otherwise a nested group matches
            // userName containing the text, or userNamePinYin containing its pinyin in upper case.
            // The pinyin is joined with an empty separator, so a two-character name becomes one
            // run of letters. The group is attached with and, so its internal or stays inside it.
            if (username != null && username.length() > 0 && username.trim().length() > 0) {
                SqLiteSelection.Builder nestBuilder = SqLiteSelection.create().contains("userName", username);
                String pinyin = Pinyin.toPinyin(username, "");
                if (pinyin != null) {
                    nestBuilder.or()
                            .contains("userNamePinYin", pinyin.toUpperCase());
                }
                builder.and(nestBuilder.build());
            }
            return this;
        }

        public Builder usernamePinYin(String pinyin) {
            if (pinyin != null) {
                // Upper-cases the input so it matches the same case that username uses for the
                // pinyin column.
                builder.contains("userNamePinYin", pinyin.toUpperCase());
            }
            return this;
        }

        /**
         * 根据供货商id来查询
         */
        public Builder supplierId(String supplierId) {
            if (supplierId != null) {
                builder.equalTo("supplierId", supplierId);
            }
            return this;
        }

        /**
         * 根据是否有照片查询
         */
        public Builder hasPhoto(Boolean hasPhoto) {
            // Null means no photo filter. True requires a non-empty faceImageUrl that does not end
            // in the bare storage host suffix, with or without a trailing slash. False matches the
            // reverse: an empty URL, or one ending in either suffix. A URL that is only that host
            // therefore counts as no photo.
            if (hasPhoto != null) {
                if (hasPhoto) {
                    builder.notEmpty("faceImageUrl")
                            .notEndWith("faceImageUrl", "aliyuncs.com/")
                            .notEndWith("faceImageUrl", "aliyuncs.com");
                } else {
                    builder.and(
                            SqLiteSelection.create()
                            .isEmpty("faceImageUrl")
                            .or()
                            .endWith("faceImageUrl", "aliyuncs.com/")
                            .or()
                            .endWith("faceImageUrl", "aliyuncs.com")
                            .build()
                    );
                }
            }
            return this;
        }

        /**
         * 根据是否有人脸特征值查询
         */
        public Builder hasFeature(Boolean hasFeature) {
            // A tri-state filter: null adds nothing, true requires a non-empty feature, and false
            // requires an empty one.
            if (hasFeature != null) {
                if (hasFeature) {
                    builder.notEmpty("feature");
                } else {
                    builder.isEmpty("feature");
                }
            }
            return this;
        }

        /**
         * 根据员工工号查询
         */
        public Builder jobNumber(String jobNumber) {
            builder.equalTo("jobNumber", jobNumber);
            return this;
        }

        /**
         * 根据id查询数据库
         */
        public Builder faceId(String faceId) {
            builder.equalTo("_id", faceId);
            return this;
        }

        /**
         * 根据人脸引擎类型来查询
         */
        public Builder faceEngineType(FaceEngineType faceEngineType) {
            if (faceEngineType != null) {
                builder.equalTo("faceEngineType", faceEngineType.toString());
            }
            return this;
        }

        public Builder faceEngineVersion(String faceEngineVersion) {
            if (faceEngineVersion != null) {
                builder.equalTo("faceEngineVersion", faceEngineVersion);
            }
            return this;
        }

        public Builder state(FaceState state) {
            // The state argument must not be null, since getValue is called on it directly.
            builder.equalTo("state", state.getValue());
            return this;
        }

        public Builder stateNotEqual(FaceState activate) {
            builder.notEqualTo("state", activate.getValue());
            return this;
        }

        public Builder expired(boolean expired) {
            // The expired column is compared against the text "true" or "false".
            builder.equalTo("expired", String.valueOf(expired));
            return this;
        }

        public Builder notFaceId(String faceId) {
            builder.notEqualTo("_id", faceId);
            return this;
        }

        public Builder and(FaceCondition condition) {
            // The given condition must already be built. Its selection is nested into this one as
            // a single grouped clause.
            builder.and(condition.getSelection());
            return this;
        }

        public Builder or() {
            // Passed straight to the selection builder. username uses the same call between its
            // two contains clauses.
            builder.or();
            return this;
        }

        public Builder orderByUpdateTimeDesc() {
            builder.orderBy("updateTime").desc();
            return this;
        }

        public Builder start(int start) {
            builder.start(start);
            return this;
        }

        public Builder limit(int limit) {
            builder.limit(limit);
            return this;
        }

        public Builder groupByFaceEngineType() {
            builder.groupBy("faceEngineType");
            return this;
        }

        public Builder groupByFaceEngineVersion() {
            builder.groupBy("faceEngineVersion");
            return this;
        }

        public Builder stateActivate() {
            // Compares state with the literal "1" rather than going through a FaceState value, as
            // state() does.
            builder.equalTo("state", "1");
            return this;
        }

        public Builder featureNotNull() {
            builder.notNull("feature");
            return this;
        }

        public Builder featureNotEmpty() {
            builder.notEmpty("feature");
            return this;
        }

        public Builder extraColumn(String columnName, String value) {
            // Matches rows whose extraColumns text contains the serialized name and value pair
            // built by ExtraColumn, so the filter relies on that serialization staying stable.
            builder.contains("extraColumns", ExtraColumn.ofString(columnName, value).toString());
            return this;
        }

        public Builder extraColumn(String columnName, int value) {
            builder.contains("extraColumns", ExtraColumn.ofInt(columnName, value).toString());
            return this;
        }

        public Builder extraColumn(String columnName, long value) {
            builder.contains("extraColumns", ExtraColumn.ofLong(columnName, value).toString());
            return this;
        }

        public FaceCondition build() {
            // Each call wraps a fresh build of the shared builder in a new condition.
            FaceCondition condition = new FaceCondition();
            condition.selection = builder.build();
            return condition;
        }
    }



}
