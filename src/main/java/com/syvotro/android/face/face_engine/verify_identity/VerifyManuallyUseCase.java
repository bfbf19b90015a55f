/*
 * Singleton that runs the base verification against local face storage, creating a new
 * LocalFaceGateway for each confirmed input. Unlike VerifyIdentityUseCase, it forwards box and
 * supplier id as given.
 */
package com.syvotro.android.face.face_engine.verify_identity;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.verify_identity.gateway.FaceGateway;
import com.syvotro.android.face.face_engine.verify_identity.gateway.LocalFaceGateway;

public class VerifyManuallyUseCase extends BaseVerifyFaceUseCase {

    private static VerifyManuallyUseCase ourInstance;

    public static VerifyManuallyUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new VerifyManuallyUseCase();
        }
        return ourInstance;
    }

    private VerifyManuallyUseCase() {
    }

    /**
     * Only delegates to the base, so it behaves the same as the inherited start.
     */
    @Override
    public void start(Box box, String supplierId, VerifyIdentityType type, RequestConfig defaultRequestConfig, VerifyManuallyCallback callback) {
        super.start(box, supplierId, type, defaultRequestConfig, callback);
    }

    @Override
    protected FaceGateway getFaceGateway() {
        return new LocalFaceGateway();
    }

}
