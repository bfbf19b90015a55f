/*
 * Declares the storage contract for face records: batch and single inserts, lookups of active
 * faces, of one face by supplier and id or by a FaceCondition, row counts by condition or raw
 * selection, listings of the distinct engine types and versions, and deletes by supplier, engine
 * version, inactivity or condition. Most operations are scoped by supplier id.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;

import java.util.List;

public interface FaceRepository {
    void insertFaces(List<Face> faceList);

    void insertFace(Face face);

    List<Face> getActivateFaces(String supplierId, FaceEngineType faceEngineType, String faceEngineVersion);

    List<Face> getActivateFaces(String supplierId);

    List<FaceEngineType> getAllFaceEngineTypes();

    List<String> getAllFaceEngineVersions();

    List<Face> getAll(String supplierId);

    Face getFace(String supplierId, String username);

    List<Face> getFaces(FaceCondition faceCondition);

    int getFacesCount(FaceCondition faceCondition);

    int getFacesCount(SqLiteSelection selection);

    void deleteInactiveFaces(String supplierId);

    void deleteAll(String supplierId);

    void deleteByFaceEngineVersion(String supplierId, String version);

    void delete(FaceCondition faceCondition);
}
