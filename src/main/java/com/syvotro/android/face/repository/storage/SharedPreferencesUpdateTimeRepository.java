/*
 * Keeps the last known update time for each supplier and face engine version in a named preference
 * store reached through the FacePreference singleton, under keys built as supplierId_version. The
 * constructor must run before any other call: it initialises the singleton, copies legacy entries
 * in when no version marker is stored, zeroes every entry when the marker differs from VERSION,
 * then writes the marker and deletes the legacy store. After that, set only ever raises a stored
 * time, while the reset methods write 0 to matching keys so that any later positive time is
 * accepted again.
 */
package com.syvotro.android.face.repository.storage;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;
import com.syvotro.android.face.face_engine.FacePreferenceItem;

import java.util.List;

public class SharedPreferencesUpdateTimeRepository implements UpdateTimeRepository {
    /**
     * Schema marker for the stored entries; when the stored marker differs from this value, the
     * constructor zeroes every time.
     */
    private static final int VERSION = 4;
    private static final String KEY_VERSION = "version";

    private final String updateTimeName;

    public SharedPreferencesUpdateTimeRepository(Context context, String updateTimeName) {
        this.updateTimeName = updateTimeName;
        FacePreference.getInstance().init(context);
        LegacyUpdateTimeRepository legacyUpdateTimeRepository = new LegacyUpdateTimeRepository(context);
        if (getVersion() == -1) {
            List<FacePreferenceItem> allUpdateTime = legacyUpdateTimeRepository.getAllUpdateTime();
            FacePreference.getInstance().putAll(allUpdateTime);
        }
        if (getVersion() == -1 || getVersion() != VERSION) {
            reset();
        }
        // Runs after reset, which also visits the marker entry if getAll lists it, so the marker
        // ends up at VERSION.
        setVersion();
        legacyUpdateTimeRepository.delete();
    }

    @Override
    public long getUpdateTime(String supplierId, String faceEngineVersion) {
        String key = getKey(supplierId, faceEngineVersion);
        // Returns -1 when no time is stored for this supplier and version pair.
        return FacePreference.getInstance().getLong(updateTimeName, key, -1);
    }

    @Override
    public void set(String supplierId, String faceEngineVersion, long updateTime) {
        String key = getKey(supplierId, faceEngineVersion);
        final long old = FacePreference.getInstance().getLong(updateTimeName, key, -1);
        // Times only move forward: with 100 stored, 90 is ignored and 120 is written; a missing
        // key reads -1, so any time of 0 or more is written for a new key.
        if (updateTime > old) {
            FacePreference.getInstance().putLong(updateTimeName, key, updateTime);
        }
    }

    @Override
    public void reset(String supplierId) {
        List<FacePreferenceItem> all = FacePreference.getInstance().getAll(updateTimeName);
        for (FacePreferenceItem facePreferenceItem : all) {
            // Prefix match on the supplier id plus the separator: for supplier "s1", the key
            // "s1_2.0" matches but "s10_2.0" does not.
            if (facePreferenceItem.getKey()!=null&&facePreferenceItem.getKey().startsWith(supplierId+"_")) {
                FacePreference.getInstance().putLong(updateTimeName, facePreferenceItem.getKey(), 0);
            }
        }
    }

    @Override
    public void resetByFaceEngineVersion(String faceEngineVersion) {

        List<FacePreferenceItem> all = FacePreference.getInstance().getAll(updateTimeName);
        for (FacePreferenceItem facePreferenceItem : all) {
            // Suffix match on the separator plus the version: version "2.0" matches the key
            // "s1_2.0".
            if (facePreferenceItem.getKey()!=null&&facePreferenceItem.getKey().endsWith("_"+faceEngineVersion)) {
                FacePreference.getInstance().putLong(updateTimeName, facePreferenceItem.getKey(), 0);
            }
        }

    }

    private void reset() {
        List<FacePreferenceItem> all = FacePreference.getInstance().getAll(updateTimeName);
        for (FacePreferenceItem facePreferenceItem : all) {
            FacePreference.getInstance().putLong(updateTimeName, facePreferenceItem.getKey(), 0);
        }
    }

    private void setVersion() {
        FacePreference.getInstance().putInt(updateTimeName, KEY_VERSION, VERSION);
    }

    private int getVersion() {
        return FacePreference.getInstance().getInt(updateTimeName, KEY_VERSION, -1);
    }

    private String getKey(String supplierId, String faceEngineVersion) {
        return supplierId + "_" + faceEngineVersion;
    }
}
