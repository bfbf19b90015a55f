/*
 * Answers face lookups from the local face repository. Each identity type builds a FaceCondition
 * that is scoped to the supplier and sets one matching field, and the repository returns the
 * matches. Unhandled types leave the list null, which addFaces turns into an empty response.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway;

import com.syvotro.android.face.repository.FaceRepositories;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;

import java.util.List;

public class LocalFaceGateway implements FaceGateway {
    @Override
    public FaceResponse getFace(FaceRequest request) {
        List<Face> faces = null;
        switch (request.getType()) {
            case Phone:
                faces = findFaceOfPhone(request.getSupplierId(), request.getInput());
                break;
            case LastFourDigitOfPhone:
                faces = findFaceOfLastFourDigitPhone(request.getSupplierId(), request.getInput());
                break;
            case JobNumber:
                faces = findFaceOfJobNumber(request.getSupplierId(), request.getInput());
                break;
            case IdCard:
            // IdCard and LastFourDigitOfIdCard both build the same idCard condition from the raw
            // input.
            case LastFourDigitOfIdCard:
                faces = findFaceOfIdCard(request.getSupplierId(), request.getInput());
                break;
            case EmergencyContact:
                faces = findFaceOfEmergencyContact(request.getSupplierId(), request.getInput());
                break;
            case LastFourDigitOfEmergencyContact:
                faces = findFaceOfLastFourDigitOfEmergencyContact(request.getSupplierId(), request.getInput());
                break;
            case Birthday:
                faces = findFaceOfBirthday(request.getSupplierId(), request.getInput());
                break;
            default:
                break;
        }
        FaceResponse response = new FaceResponse();
        // addFaces skips a null list and adds every repository result without removing duplicates.
        response.addFaces(faces);
        return response;
    }

    /**
     * The birthday input is matched against part of the id card rather than a field of its own.
     */
    private List<Face> findFaceOfBirthday(String supplierId, String birthday) {
        return(FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).elevenToFourteenDigitOfIdCard(birthday).build()));
    }

    private List<Face> findFaceOfJobNumber(String supplierId, String jobNumber) {
        // Each finder passes the supplier id and the input unchanged into a single-field
        // condition.
        return FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).jobNumber(jobNumber).build());
    }

    private List<Face> findFaceOfIdCard(String supplierId, String idCard) {
        return FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).idCard(idCard).build());
    }

    private List<Face> findFaceOfLastFourDigitOfEmergencyContact(String supplierId, String emergencyContact) {
        return FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).lastFourDigitOfEmergencyContact(emergencyContact).build());
    }

    private List<Face> findFaceOfEmergencyContact(String supplierId, String emergencyContact) {
        return FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).emergencyContact(emergencyContact).build());
    }

    private List<Face> findFaceOfPhone(String supplierId, String phone) {
        return FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).phone(phone).build());
    }

    private List<Face> findFaceOfLastFourDigitPhone(String supplierId, String phone) {
        return FaceRepositories.getInstance().getFaces(FaceCondition.create().supplierId(supplierId).lastFourDigitOfPhone(phone).build());
    }
}
