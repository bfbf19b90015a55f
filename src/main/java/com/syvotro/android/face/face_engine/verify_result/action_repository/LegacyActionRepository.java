/*
 * Saves and loads single VerifyResult.Action records in the legacy Action table, one row per
 * action id. save gives an action without an id a random UUID and writes it with replace, so
 * saving an existing id overwrites that row; get reads a row back by id. Dates are stored as
 * millisecond strings and types by their enum names, and get turns both back into objects.
 */
package com.syvotro.android.face.face_engine.verify_result.action_repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

import java.util.Date;
import java.util.UUID;

public class LegacyActionRepository {
    private LegacyActionDataBaseHelper dataBaseHelper;

    public LegacyActionRepository(Context context) {
        dataBaseHelper = new LegacyActionDataBaseHelper(context);
    }

    public VerifyResult.Action save(VerifyResult.Action action) {
        // The action is rebuilt with a new id rather than changed, so callers must use the
        // returned action to learn that id.
        if (null == action.getActionId())
            action = action.newBuilder().actionId(generateId()).build();
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // replace runs INSERT OR REPLACE, so a row that already has the same _id is replaced as a
        // whole.
        db.replace(ActionContract.Entry.TABLE_NAME, null, getContentValues(action));
        return action;
    }

    public VerifyResult.Action get(String actionId) {
        VerifyResult.Action action = null;
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String selection = ActionContract.Entry._ID + " =? ";
        String[] selectionArgs = {actionId};
        Cursor cursor = db.query(ActionContract.Entry.TABLE_NAME, ActionContract.Entry.ALL_COLUMNS, selection, selectionArgs, null, null, null);
        // Puts the cursor before the first row so moveToNext lands on the first match. Since _id
        // is the primary key, at most one row can match.
        cursor.moveToPosition(-1);
        if (cursor.moveToNext()) {
            action = VerifyResult.Action.create()
                    .actionId(string(cursor, ActionContract.Entry._ID))
                    .date(new Date(longOf(cursor, ActionContract.Entry.COLUMN_DATE)))
                    .extraData(string(cursor, ActionContract.Entry.COLUMN_DATA))
                    .type(VerifyResult.Action.Type.valueOf(string(cursor, ActionContract.Entry.COLUMN_TYPE)))
                    .build();
        }
        cursor.close();
        // null means no row has this id.
        return action;
    }

    // Falls back to 0 when the stored value is not a number.
    private long longOf(Cursor cursor, String column) {
        long result = 0;
        try {
            // Long.valueOf also throws on a null column value, which the catch turns into 0 as
            // well.
            result = Long.valueOf(string(cursor, column));
        } catch (Exception e) {

        }
        return result;
    }

    private String string(Cursor cursor, String column) {
        // The column must be one of those queried through ALL_COLUMNS, otherwise getColumnIndex
        // gives -1.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private ContentValues getContentValues(VerifyResult.Action action) {
        ContentValues values = new ContentValues();
        values.put(ActionContract.Entry._ID, action.getActionId());
        values.put(ActionContract.Entry.COLUMN_DATA, action.getExtraData());
        // The date is stored as its epoch milliseconds in text, for example new Date(1500) is
        // saved as "1500". getDate() must not be null here.
        values.put(ActionContract.Entry.COLUMN_DATE, String.valueOf(action.getDate().getTime()));
        values.put(ActionContract.Entry.COLUMN_TYPE, action.getType().toString());
        return values;
    }

    private String generateId() {
        // A random UUID in its 36-character text form, for example 8-4-4-4-12 hex digits with
        // hyphens.
        return UUID.randomUUID().toString();
    }
}
