/*
 * Keeps the last update time for each supplier and face engine version, in a private
 * SharedPreferences file named "FaceUpdateTime" under the key "supplierId_version". The
 * constructor zeroes every stored value when the stored format number is missing or not 4, then
 * records 4. set only moves a time forward, and the reset methods zero matching entries rather
 * than removing them. getAllUpdateTime returns every raw entry for display.
 */
package com.syvotro.android.face.repository.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvotro.android.face.face_engine.FacePreferenceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
class LegacyUpdateTimeRepository implements UpdateTimeRepository {
    /**
     * Format number; a stored value that differs makes the constructor zero all entries.
     */
    private static final int VERSION = 4;
    private static final String KEY_VERSION = "version";
    private final SharedPreferences sharedPreferences;

    public LegacyUpdateTimeRepository(Context context) {
        sharedPreferences = context.getSharedPreferences("FaceUpdateTime", Context.MODE_PRIVATE);
        // Both branches do the same reset; it also zeroes the version key, which setVersion
        // overwrites afterwards.
        if (getVersion() == -1) {
            reset();
        } else if (getVersion() != VERSION) {
            reset();
        }
        setVersion();
    }

    public void delete() {
        // commit clears the file synchronously, including the version key.
        sharedPreferences.edit().clear().commit();
    }

    private void setVersion() {
        sharedPreferences.edit().putInt(KEY_VERSION, VERSION).apply();
    }

    private int getVersion() {
        return sharedPreferences.getInt(KEY_VERSION, -1);
    }

    private void reset() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> all = sharedPreferences.getAll();
        for (String key : all.keySet()) {
            editor.putLong(key, 0);
        }
        editor.apply();
    }

    @Override
    public long getUpdateTime(String supplierId, String faceEngineVersion) {
        // -1 means no time was ever stored for this pair.
        return sharedPreferences.getLong(getKey(supplierId, faceEngineVersion), -1);
    }

    @Override
    public void set(String supplierId, String faceEngineVersion, long updateTime) {
        long oldUpdateTime = sharedPreferences.getLong(getKey(supplierId, faceEngineVersion), -1);
        // Times only increase: with 100 stored, 90 is ignored and 150 is written; a missing entry
        // reads as -1, so a first time of 0 or more is always stored, synchronously through
        // commit.
        if (updateTime > oldUpdateTime) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(getKey(supplierId, faceEngineVersion), updateTime);
            editor.commit();
        }
    }

    @Override
    public void reset(String supplierId) {
        // Entries are zeroed, so getUpdateTime then returns 0 instead of -1.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> all = sharedPreferences.getAll();
        for (String key : all.keySet()) {
            // Matches keys built by getKey as supplierId + "_" + version.
            if (key.startsWith(supplierId + "_")) {
                editor.putLong(key, 0);
            }
        }
        editor.apply();
    }

    @Override
    public void resetByFaceEngineVersion(String faceEngineVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> all = sharedPreferences.getAll();
        for (String key : all.keySet()) {
            if (key.endsWith("_" + faceEngineVersion)) {
                editor.putLong(key, 0);
            }
        }
        editor.apply();
    }

    /**
     * Includes the int version entry; each value is copied as a long, an int, or otherwise as its
     * string form.
     */
    public List<FacePreferenceItem> getAllUpdateTime() {
        List<FacePreferenceItem> facePreferenceItems = new ArrayList<>();
        Map<String, ?> all = sharedPreferences.getAll();
        for (String key : all.keySet()) {
            Object o = all.get(key);
            FacePreferenceItem.Builder builder = FacePreferenceItem.create().preferenceName("FaceUpdateTime").key(key);
            if (o instanceof Long) {
                builder.longValue((Long) o);
            } else if (o instanceof Integer) {
                builder.intValue((Integer) o);
            } else {
                builder.value(String.valueOf(o));
            }
            facePreferenceItems.add(builder.build());
        }
        return facePreferenceItems;
    }

    private String getKey(String supplierId, String faceEngineVersion) {
        return supplierId + "_" + faceEngineVersion;
    }
}
