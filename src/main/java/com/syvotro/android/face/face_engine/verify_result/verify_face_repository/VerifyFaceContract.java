/*
 * Names the VerifyFace table and its columns in one place, so the helper's SQL statements and the
 * repository's reads and writes use the same strings.
 */
package com.syvotro.android.face.face_engine.verify_result.verify_face_repository;

import android.provider.BaseColumns;

/**
 * 识别人脸数据表定义
 */
public final class VerifyFaceContract {

    private VerifyFaceContract() {

    }

    public static class Entry implements BaseColumns {

        public static final String COLUMN_SUPPLIER_ID = "supplierId";

        /**
         * The column is called faceId and holds the real face id, not the row key.
         */
        public static final String COLUMN_ORIGINAL_FACE_ID = "faceId";

        public static final String COLUMN_SCORE = "score";

        public static final String COLUMN_SCORE_3D = "score3d";

        public static final String COLUMN_SECURITY_LEVEL = "securityLevel";

        public static final String COLUMN_EXTRA_COLUMNS = "extraColumns";

        public static final String TABLE_NAME = "VerifyFace";

        /**
         * Projection used by get; columns are read by name, so the order here does not matter.
         */
        public static final String[] ALL_COLUMNS = new String[]{
                _ID,
                COLUMN_ORIGINAL_FACE_ID,
                COLUMN_SUPPLIER_ID,
                COLUMN_SCORE,
                COLUMN_SCORE_3D,
                COLUMN_SECURITY_LEVEL,
                COLUMN_EXTRA_COLUMNS,
        };
    }

}
