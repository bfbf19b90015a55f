/*
 * Looks up candidate faces for a typed identity input.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway;

public interface FaceGateway {
    FaceResponse getFace(FaceRequest request);
}
