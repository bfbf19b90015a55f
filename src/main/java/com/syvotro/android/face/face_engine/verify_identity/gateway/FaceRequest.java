/*
 * Carries a lookup for a FaceGateway: the supplier scope, which identity type the input
 * represents, and the raw input text to match.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway;

import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;

public class FaceRequest {
    private String supplierId;
    private VerifyIdentityType type;
    private String input;

    public FaceRequest(String supplierId, VerifyIdentityType type, String input) {
        this.supplierId = supplierId;
        this.type = type;
        this.input = input;
    }

    public VerifyIdentityType getType() {
        return type;
    }

    public String getInput() {
        return input;
    }

    public String getSupplierId() {
        return supplierId;
    }
}
