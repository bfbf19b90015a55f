/*
 * Holds the table name and column names shared by the SQL that creates the face table and by the
 * code that reads and writes its rows. Entry inherits _ID from BaseColumns, which serves as the
 * face id column. ALL_COLUMNS is the projection used by every query.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import android.provider.BaseColumns;

public final class FaceContract {
    /**
     * The constructor is private, so this holder of constants is never instantiated.
     */
    private FaceContract() {
    }

    /**
     * Each string value is the name stored in the database, so changing a value changes the schema
     * that existing files are expected to have.
     */
    public static class Entry implements BaseColumns {
        static public final String TABLE_NAME = "face";
        static public final String COLUMN_USER_NAME = "userName";
        static public final String COLUMN_USER_NAME_PIN_YIN = "userNamePinYin";
        static public final String COLUMN_FACE_IMAGE_URL = "faceImageUrl";
        static public final String COLUMN_SUPPLIER_ID = "supplierId";
        static public final String COLUMN_UPDATE_TIME = "updateTime";
        static public final String COLUMN_JOB_NUMBER = "jobNumber";
        static public final String COLUMN_GENDER = "gender";

        static public final String COLUMN_EMERGENCY_CONTACT = "emergencyContact";
        static public final String COLUMN_PHONE = "phone";

        static public final String COLUMN_STATE = "state";
        static public final String COLUMN_ORG_NAME = "orgName";
        static public final String COLUMN_IS_RISK = "isRisk";
        static public final String COLUMN_FACE_ENGINE_VERSION = "faceEngineVersion";

        static public final String COLUMN_CARD_ID = "cardId";
        static public final String COLUMN_CARD_CODE = "cardCode";


        static public final String COLUMN_NAME_ENABLE = "nameEnable";
        static public final String COLUMN_ORG_ENABLE = "orgEnable";
        static public final String COLUMN_NUMBER_ENABLE = "numberEnable";
        static public final String COLUMN_EXTRA_FACE_IMAGE_URL = "extraFaceImageUrl";
        /**
         * The constant name and the stored column name differ; the DDL and every query go through
         * this constant, so the stored name is the one that counts.
         */
        static public final String COLUMN_CONTRACT_STATUS = "withholdStatus";

        static public final String COLUMN_IS_EXPIRED = "expired";
        static public final String COLUMN_FACE_ENGINE_TYPE = "faceEngineType";
        static public final String COLUMN_EXTRA_COLUMNS = "extraColumns";

        static public final String COLUMN_FEATURE = "feature";
        static public final String COLUMN_FEATURE_2D_SECOND = "feature2dSecond";
        static public final String COLUMN_FEATURE_3D = "feature3d";
        static public final String COLUMN_FEATURE_3D_SECOND = "feature3dSecond";
        static public final String COLUMN_ID_CARD_NUMBER = "idCardNumber";
        static public final String COLUMN_EXTRA_USER_ID = "extraUserId";

        /**
         * The projection for every query: each column that the repository reads by name must be
         * listed here. Order is free because rows are read with getColumnIndex. The list includes
         * the pinyin column, though no row ever copies it into a Face.
         */
        static public final String[] ALL_COLUMNS = {
                _ID,
                COLUMN_USER_NAME,
                COLUMN_USER_NAME_PIN_YIN,
                COLUMN_GENDER,
                COLUMN_SUPPLIER_ID,
                COLUMN_JOB_NUMBER,
                COLUMN_PHONE,
                COLUMN_EMERGENCY_CONTACT,
                COLUMN_STATE,

                COLUMN_FACE_IMAGE_URL,
                COLUMN_FEATURE,
                COLUMN_UPDATE_TIME,
                COLUMN_ORG_NAME,
                COLUMN_IS_RISK,
                COLUMN_FACE_ENGINE_VERSION,
                COLUMN_ID_CARD_NUMBER,

                COLUMN_CARD_ID,
                COLUMN_CARD_CODE,
                COLUMN_FEATURE_2D_SECOND,
                COLUMN_FEATURE_3D,
                COLUMN_FEATURE_3D_SECOND,
                COLUMN_NAME_ENABLE,
                COLUMN_ORG_ENABLE,
                COLUMN_NUMBER_ENABLE,

                COLUMN_EXTRA_FACE_IMAGE_URL,
                COLUMN_CONTRACT_STATUS,

                COLUMN_IS_EXPIRED,

                COLUMN_FACE_ENGINE_TYPE,
                COLUMN_EXTRA_USER_ID,
                COLUMN_EXTRA_COLUMNS
        };
    }
}
