/*
 * Supplies a FeatureRepository that holds nothing, so the face repository's feature migration
 * finds nothing to copy.
 */
package com.syvotro.android.face.repository.storage.base_face_repository;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.base_face_repository.feature_repository.FeatureRepository;
import com.syvotro.android.face.repository.storage.base_face_repository.feature_repository.FeatureType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 空实现的特征码存储，数据库名为空时使用，不存在需要移动的原特征码
 */
class StubFeatureRepository extends FeatureRepository {

    /**
     * Passes a null name to the parent constructor.
     */
    public StubFeatureRepository() {
        super(null);
    }

    @Override
    public Map<FeatureType, String> save(Face face) {
        // Each call returns a new empty unmodifiable map, so looking up any FeatureType yields
        // null and any put throws UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap<FeatureType, String>());
    }

    @Override
    public Map<FeatureType, String> get(String supplierId, FaceEngineType faceEngineType, String faceEngineVersion, String faceId) {
        return Collections.unmodifiableMap(new HashMap<FeatureType, String>());
    }

    @Override
    public void delete(String supplierId, FaceEngineType faceEngineType, String faceEngineVersion, String faceId) {

    }

    @Override
    public void deleteAll() {

    }

    @Override
    public boolean exists() {
        // Returns false, so moveFeature takes its no-migration branch and never calls get or
        // deleteAll here.
        return false;
    }

}
