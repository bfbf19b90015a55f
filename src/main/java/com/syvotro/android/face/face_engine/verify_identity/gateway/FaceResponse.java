/*
 * Collects the faces returned by a gateway lookup and hands them out as a read-only view.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway;

import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceResponse {
    private final List<Face> faces = new ArrayList<>();

    public FaceResponse() {

    }

    public List<Face> getFaces() {
        //禁止返回内部数组的引用
        return Collections.unmodifiableList(faces);
    }

    /**
     * Null faces and faces equal to one already held are dropped; addFaces below adds all given
     * elements without these checks.
     */
    public void addFace(Face face) {
        if (face == null) {
            return;
        }
        if (faces.contains(face)) {
            //已经包含
            return;
        }

        faces.add(face);
    }

    public void addFaces(List<Face> faces) {
        if (faces == null) {
            return;
        }
        this.faces.addAll(faces);
    }
}
