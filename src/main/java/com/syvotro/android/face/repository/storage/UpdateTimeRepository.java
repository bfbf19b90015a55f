/*
 * Contract for per-supplier, per-engine-version update times that can be read, raised, and reset
 * by supplier or by version.
 */
package com.syvotro.android.face.repository.storage;

public interface UpdateTimeRepository {
    long getUpdateTime(String supplierId, String faceEngineVersion);

    void set(String supplierId, String faceEngineVersion, long updateTime);

    void reset(String supplierId);

    void resetByFaceEngineVersion(String faceEngineVersion);
}
