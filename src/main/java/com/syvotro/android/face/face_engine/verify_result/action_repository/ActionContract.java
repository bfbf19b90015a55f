/*
 * Keeps the Action table and column names in one place, so both database helpers and the
 * repository use the same strings. _ID is "_id" from BaseColumns. ALL_COLUMNS is the set a query
 * reads back and leaves out VerifyResultId.
 */
package com.syvotro.android.face.face_engine.verify_result.action_repository;

import android.provider.BaseColumns;

public class ActionContract {
    public static class Entry implements BaseColumns {
        public static final String TABLE_NAME = "Action";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DATA = "data";
        public static final String[] ALL_COLUMNS = {
                _ID,
                COLUMN_DATE,
                COLUMN_TYPE,
                COLUMN_DATA,
        };
    }
}
