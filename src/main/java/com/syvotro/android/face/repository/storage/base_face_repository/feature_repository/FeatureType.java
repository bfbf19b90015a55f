/*
 * Four feature slots per face; each name becomes a directory "ft<name>".
 */
package com.syvotro.android.face.repository.storage.base_face_repository.feature_repository;

public enum FeatureType {
    Feature2d, Feature2dSecond, Feature3d, Feature3dSecond
}
