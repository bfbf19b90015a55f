/*
 * Answers face lookups by scanning a fixed in-memory list copied at construction, with one linear
 * matcher per identity type. Phone, job number and emergency contact need exact equality, and
 * their last-four types need a plain suffix match. Id card types use a case-insensitive suffix
 * match, and birthday compares a four-character slice of the id card. Matching uses only the
 * stored faces and the input; the supplier id is not compared.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway;

import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.List;

public class MemoryFaceGateway implements FaceGateway {
    /**
     * Holds its own copy of the constructor list, so later changes to the caller's list do not
     * affect lookups; a null argument gives an empty list.
     */
    private final List<Face> faces = new ArrayList<>();

    public MemoryFaceGateway(List<Face> faces) {
        if (faces != null) {
            this.faces.addAll(faces);
        }
    }

    @Override
    public FaceResponse getFace(FaceRequest request) {
        FaceResponse response = new FaceResponse();

        // Stays null for types without a case, and the null check below then skips adding.
        List<Face> results = null;
        switch (request.getType()) {
            case Phone:
                results = findFaceOfPhone(faces, request.getInput());
                break;
            case LastFourDigitOfPhone:
                results = findFaceOfLastFourDigitPhone(faces, request.getInput());
                break;
            case JobNumber:
                results = findFaceOfJobNumber(faces, request.getInput());
                break;
            case IdCard:
            // Both id card types use the suffix matcher, so a full number matches itself and a
            // tail such as "123x" matches a card ending in "123X".
            case LastFourDigitOfIdCard:
                results = findFaceOfIdCard(faces, request.getInput());
                break;
            case EmergencyContact:
                results = findFaceOfEmergencyContact(faces, request.getInput());
                break;
            case LastFourDigitOfEmergencyContact:
                results = findFaceOfLastFourDigitOfEmergencyContact(faces, request.getInput());
                break;
            case Birthday:
                results = findFaceOfBirthday(request.getSupplierId(), request.getInput());
                break;
            default:
                break;
        }
        if (results != null) {
            response.addFaces(results);
        }

        return response;
    }

    /**
     * Only id cards of at least 14 characters qualify, and the characters at indices 10 through 13
     * must equal the input exactly; for example "ab0123456789cd" yields "89cd".
     */
    private List<Face> findFaceOfBirthday(String supplierId, String birthday) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                if (faceCandidate.getIdCard() != null && faceCandidate.getIdCard().length() >= 14) {
                    String birthdayCandidate = faceCandidate.getIdCard().substring(10, 14);
                    if (birthdayCandidate.contentEquals(birthday)) {
                        results.add(faceCandidate);
                    }
                }
            }
        }
        return results;
    }

    private List<Face> findFaceOfJobNumber(List<Face> faces, String inputs) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                // Exact, case-sensitive comparison; faces without a job number never match.
                if (faceCandidate.getJobNumber() != null && faceCandidate.getJobNumber().contentEquals(inputs)) {
                    results.add(faceCandidate);
                }
            }
        }
        return results;
    }

    private List<Face> findFaceOfIdCard(List<Face> faces, String inputs) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                if (endWithIgnoreCase(faceCandidate.getIdCard(), inputs)) {
                    results.add(faceCandidate);
                }
            }
        }
        return results;
    }

    /**
     * 待判断的目标字符串是否以指定的后缀结尾，不考虑大小写
     */
    private boolean endWithIgnoreCase(String target, String suffix) {
        // A null or empty value on either side never matches, so an empty input finds nothing
        // instead of matching every face.
        if (target == null || target.length() <= 0
                || suffix == null || suffix.length() <= 0) {
            return false;
        }
        if (target.length() < suffix.length()) {
            return false;
        }
        // Both sides are upper-cased, so a trailing "x" matches "X".
        return target.toUpperCase().endsWith(suffix.toUpperCase());
    }

    private List<Face> findFaceOfEmergencyContact(List<Face> faces, String inputs) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                if (faceCandidate.getEmergencyContact() != null && faceCandidate.getEmergencyContact().contentEquals(inputs)) {
                    results.add(faceCandidate);
                }
            }
        }
        return results;
    }

    private List<Face> findFaceOfLastFourDigitOfEmergencyContact(List<Face> faces, String inputs) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                // Plain case-sensitive suffix match: the input "5678" matches "12345678", and an
                // empty input matches every face that has a contact.
                if (faceCandidate.getEmergencyContact() != null && faceCandidate.getEmergencyContact().endsWith(inputs)) {
                    results.add(faceCandidate);
                }
            }
        }
        return results;
    }

    private List<Face> findFaceOfLastFourDigitPhone(List<Face> faces, String inputs) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                // Plain suffix match on the phone; an empty input matches every face that has a
                // phone.
                if (faceCandidate.getPhone() != null && faceCandidate.getPhone().endsWith(inputs)) {
                    results.add(faceCandidate);
                }
            }
        }
        return results;
    }

    private List<Face> findFaceOfPhone(List<Face> faces, String inputs) {
        List<Face> results = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (Face faceCandidate : faces) {
                // Exact match on the full phone string.
                if (faceCandidate.getPhone() != null && faceCandidate.getPhone().contentEquals(inputs)) {
                    results.add(faceCandidate);
                }
            }
        }
        return results;
    }
}
