/*
 * Names the SQLite table and columns that store verification results, as constants shared by the
 * code that queries this table, such as the cleaner's filter on supplier id and creation time. _ID
 * comes from Android's BaseColumns.
 */
package com.syvotro.android.face.face_engine.verify_result;

import android.provider.BaseColumns;

public class VerifyResultContract {

    private VerifyResultContract() {
    }

    public static class Entry implements BaseColumns {
        public static final String COLUMN_VERIFY_FACE_IDS = "faceIds";
        public static final String COLUMN_VERIFY_FACE_ID = "faceId";
        public static final String COLUMN_CAPTURE_2D_PATH = "capturePath";
        public static final String COLUMN_CAPTURE_3D_PATH = "capture3dPath";
        /**
         * The cleaner compares this column to a millisecond timestamp passed as a string.
         */
        public static final String COLUMN_CREATE_TIME = "createTime";
        public static final String COLUMN_ACTION_IDS = "actionIds";
        public static final String COLUMN_SUPPLIER_ID = "supplierId";
        public static final String COLUMN_ORDER_ID = "orderId";
        public static final String COLUMN_THIRD_PARTY_ID = "thirdPartyId";
        public static final String COLUMN_CAPTURE_RECT = "captureRect";

        public static final String COLUMN_VERIFY_IDENTITY_TYPE = "verifyIdentityType";
        public static final String COLUMN_IS_VERIFY_MANUALLY = "isVerifyManually";
        public static final String COLUMN_EXTRA_INFO = "extraInfo";
        public static final String COLUMN_EXTRA_USER_ID = "extraUserId";
        public static final String COLUMN_FACE_ENGINE_TYPE = "faceEngineType";
        public static final String COLUMN_UPLOADED = "uploaded";
        public static final String COLUMN_EXTRA_COLUMNS = "extraColumns";

        public static final String TABLE_NAME = "VerifyResult";

        /**
         * Lists _ID followed by every COLUMN_ constant above. A new column constant is not part of
         * this list unless it is also added here.
         */
        public static final String[] ALL_COLUMNS = new String[]{
                _ID,
                COLUMN_CAPTURE_2D_PATH,
                COLUMN_CAPTURE_3D_PATH,
                COLUMN_CAPTURE_RECT,
                COLUMN_VERIFY_FACE_IDS,
                COLUMN_VERIFY_FACE_ID,
                COLUMN_SUPPLIER_ID,
                COLUMN_CREATE_TIME,
                COLUMN_ACTION_IDS,
                COLUMN_ORDER_ID,
                COLUMN_THIRD_PARTY_ID,

                COLUMN_VERIFY_IDENTITY_TYPE,
                COLUMN_IS_VERIFY_MANUALLY,
                COLUMN_EXTRA_INFO,
                COLUMN_EXTRA_USER_ID,
                COLUMN_FACE_ENGINE_TYPE,
                COLUMN_UPLOADED,
                COLUMN_EXTRA_COLUMNS
        };
    }
}
