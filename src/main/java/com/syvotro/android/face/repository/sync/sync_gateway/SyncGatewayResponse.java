/*
 * Result of one gateway call: a success flag, a message and the faces collected so far. The
 * no-argument constructor marks the result as a success with a default message.
 */
package com.syvotro.android.face.repository.sync.sync_gateway;

import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.List;

public class SyncGatewayResponse {

    private final List<Face> faces = new ArrayList<>();
    private final boolean success;
    private final String message;

    public SyncGatewayResponse() {
        this(true, "同步成功");
    }

    public SyncGatewayResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * Returns a copy, so callers cannot add to or remove from the stored list.
     */
    public List<Face> getFaces() {
        return new ArrayList<>(this.faces);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null or empty lists are skipped.
     */
    public void addFaces(List<Face> faces) {
        if(faces != null && faces.size() > 0) {
            this.faces.addAll(faces);
        }
    }

    public void addFace(Face face) {
        if(face != null) {
            faces.add(face);
        }
    }
}
