/*
 * Stores face feature strings as one file per feature type under a root directory, with paths
 * built as root/s<supplierId>/fe<engine>/fv<version>/ft<type>/fid<faceId>. The public save, get
 * and delete each run the matching private per-type method for every FeatureType, and all of those
 * resolve paths through getFile and getDir. save returns a map from each type to the absolute path
 * written, or an empty string when that type was skipped. getFile creates the type directory as a
 * side effect, so reads and deletes also leave the directory chain in place. deleteAll and exists
 * act on the whole root.
 */
package com.syvotro.android.face.repository.storage.base_face_repository.feature_repository;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.file.FileUtil;
import com.syvotro.android.file.RootDirUtil;
import com.syvotro.android.file.singleton.Files;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FeatureRepository {
    /**
     * Fixed at construction; every feature path, deleteAll and exists hang off this directory.
     */
    private final File rootDir;

    /**
     * A null repository name stores files directly under the Feature folder; a non-null name gets
     * its own subfolder, so separate repositories never share files.
     */
    public FeatureRepository(String repository) {
        if (repository != null) {
            this.rootDir = new File(new File(RootDirUtil.getInstance().getRootDir(), "Feature"), repository);
        } else {
            this.rootDir = new File(RootDirUtil.getInstance().getRootDir(), "Feature");
        }
    }

    /**
     * The four types are saved independently. A type whose feature is null or empty maps to "" and
     * nothing is written, so any file already stored for that type stays as it was.
     */
    public Map<FeatureType, String> save(Face face) {
        Map<FeatureType, String> featurePathMap = new HashMap<>();
        featurePathMap.put(FeatureType.Feature2d, save(face.getSupplierId(), face.getFaceEngineType(), face.getVersion(), FeatureType.Feature2d, face.getFaceId(), face.getFeature()));
        featurePathMap.put(FeatureType.Feature2dSecond, save(face.getSupplierId(), face.getFaceEngineType(), face.getVersion(), FeatureType.Feature2dSecond, face.getFaceId(), face.getFeature2dSecond()));
        featurePathMap.put(FeatureType.Feature3d, save(face.getSupplierId(), face.getFaceEngineType(), face.getVersion(), FeatureType.Feature3d, face.getFaceId(), face.getFeature3d()));
        featurePathMap.put(FeatureType.Feature3dSecond, save(face.getSupplierId(), face.getFaceEngineType(), face.getVersion(), FeatureType.Feature3dSecond, face.getFaceId(), face.getFeature3dSecond()));
        return featurePathMap;
    }

    /**
     * The map always holds all four keys; each value is whatever Files.readFile returns for that
     * type's file.
     */
    public Map<FeatureType, String> get(String supplierId, FaceEngineType faceEngineType, String version, String faceId) {
        Map<FeatureType, String> featureMap = new HashMap<>();
        featureMap.put(FeatureType.Feature2d, get(supplierId, faceEngineType, version, FeatureType.Feature2d, faceId));
        featureMap.put(FeatureType.Feature2dSecond, get(supplierId, faceEngineType, version, FeatureType.Feature2dSecond, faceId));
        featureMap.put(FeatureType.Feature3d, get(supplierId, faceEngineType, version, FeatureType.Feature3d, faceId));
        featureMap.put(FeatureType.Feature3dSecond, get(supplierId, faceEngineType, version, FeatureType.Feature3dSecond, faceId));
        return featureMap;
    }

    /**
     * Only the keys of the map from get are used (all four feature types); each type's file is
     * deleted if it exists, and the read contents are ignored.
     */
    public void delete(String supplierId, FaceEngineType faceEngineType, String version, String faceId) {
        Map<FeatureType, String> featureMap = get(supplierId, faceEngineType, version, faceId);
        if (featureMap != null && featureMap.size() > 0) {
            for (Map.Entry<FeatureType, String> entry : featureMap.entrySet()) {
                delete(supplierId, faceEngineType, version, entry.getKey(), faceId);
            }
        }
    }

    public void deleteAll() {
        FileUtil.getInstance().delete(this.rootDir);
    }

    /**
     * Returns true only when rootDir exists and lists at least one entry; an empty supplier
     * directory counts as content.
     */
    public boolean exists() {
        if (this.rootDir.exists()) {
            String[] paths = this.rootDir.list();
            if (paths != null && paths.length > 0) {
                return true;
            }
        }
        return false;
    }

    private String get(String supplierId, FaceEngineType faceEngineDevice, String modelVersion, FeatureType type, String faceId) {
        File featureFile = getFile(supplierId, faceEngineDevice, modelVersion, type, faceId);
        if (featureFile != null) {
            return Files.getInstance().readFile(featureFile);
        } else {
            return "";
        }
    }

    private String save(String supplierId, FaceEngineType faceEngineDevice, String modelVersion, FeatureType type, String faceId, String feature) {
        File featureFile = getFile(supplierId, faceEngineDevice, modelVersion, type, faceId);
        // Skipped saves return "" rather than null, so callers of the public save always get a
        // string per type.
        if (featureFile == null || feature == null || feature.length() <= 0) {
            return "";
        }
        Files.getInstance().writeFile(featureFile, feature);
        return featureFile.getAbsolutePath();
    }

    private void delete(String supplierId, FaceEngineType faceEngineType, String version, FeatureType type, String faceId) {
        File file = getFile(supplierId, faceEngineType, version, type, faceId);
        if (file != null && file.exists()) {
            FileUtil.getInstance().delete(file);
        }
    }

    /**
     * mkdirs runs before returning, so calling get or delete for an unknown face still creates its
     * directories. Example: supplierId "7", version "3", type Feature2d, faceId "42" gives
     * root/s7/fe<engine>/fv3/ftFeature2d/fid42.
     */
    private File getFile(String supplierId, FaceEngineType faceEngineType, String version, FeatureType type, String faceId) {
        File featureDir = getDir(supplierId, faceEngineType, version, type);
        if (!featureDir.exists()) {
            featureDir.mkdirs();
        }
        return new File(featureDir, "fid" + faceId);
    }

    /**
     * Each level is a prefix plus the value joined by string concatenation, so a null supplierId
     * becomes "snull", while a null faceEngineType throws a NullPointerException on toString.
     */
    private File getDir(String supplierId, FaceEngineType faceEngineType, String version, FeatureType type) {
        File supplierDir = new File(rootDir, "s" + supplierId);
        File deviceDir = new File(supplierDir, "fe" + faceEngineType.toString());
        File versionDir = new File(deviceDir, "fv" + version);
        File typeDir = new File(versionDir, "ft" + type.toString());
        return typeDir;
    }
}
