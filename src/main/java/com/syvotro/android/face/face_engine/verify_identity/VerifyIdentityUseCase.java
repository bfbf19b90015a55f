/*
 * Singleton that checks typed identity input against a face list given at start, by wrapping that
 * list in an in-memory gateway; it passes no box and no supplier id to the base run.
 */
package com.syvotro.android.face.face_engine.verify_identity;

import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.verify_identity.gateway.FaceGateway;
import com.syvotro.android.face.face_engine.verify_identity.gateway.MemoryFaceGateway;
import com.syvotro.android.face.repository.entity.Face;

import java.util.List;

public class VerifyIdentityUseCase extends BaseVerifyFaceUseCase {

    /**
     * Created on the first getInstance call, so all callers share one instance and its face list.
     */
    private static VerifyIdentityUseCase ourInstance;

    public static VerifyIdentityUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new VerifyIdentityUseCase();
        }
        return ourInstance;
    }

    private VerifyIdentityUseCase() {
    }

    private List<Face> faces;

    /**
     * The list is read only when input is confirmed, so start must run before any confirmation,
     * and a later start replaces the list.
     */
    public void start(List<Face> allFaces, VerifyIdentityType type, RequestConfig defaultRequestConfig, VerifyManuallyCallback callback) {
        this.faces = allFaces;
        super.start(null, null, type, defaultRequestConfig, callback);
    }

    @Override
    protected FaceGateway getFaceGateway() {
        return new MemoryFaceGateway(faces);
    }

}
