/*
 * Summarises a face load with four string lists: faces added successfully, faces that failed to
 * add, faces removed successfully and faces that failed to be removed. A Builder collects entries
 * one at a time or by appending whole lists. build passes the builder's own lists to the result,
 * and the getters return read-only views of them.
 */
package com.syvotro.android.face.face_engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LoadFaceResult {
    private List<String> succeedFaces;
    private List<String> failedFaces;
    private List<String> removeSucceedFaces;
    private List<String> removeFailedFaces;

    /**
     * Keeps the builder's list objects rather than copies, so adding to a builder after build also
     * changes results already built from it.
     */
    private LoadFaceResult(Builder builder) {
        succeedFaces = builder.succeedFaces;
        failedFaces = builder.failedFaces;
        removeSucceedFaces = builder.removeSucceedFaces;
        removeFailedFaces = builder.removeFailedFaces;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Appends the contents of copy's four lists into the new builder's own lists, so the builder
     * can grow without touching copy. copy must not be null.
     */
    public static Builder newBuilder(LoadFaceResult copy) {
        Builder builder = new Builder();
        builder.succeedFaces(copy.getSucceedFaces());
        builder.failedFaces(copy.getFailedFaces());
        builder.removeSucceedFaces(copy.getRemoveSucceedFaces());
        builder.removeFailedFaces(copy.getRemoveFailedFaces());
        return builder;
    }

    /**
     * Read-only view over the live list, not a snapshot.
     */
    public List<String> getSucceedFaces() {
        return Collections.unmodifiableList(succeedFaces);
    }

    public List<String> getFailedFaces() {
        return Collections.unmodifiableList(failedFaces);
    }

    public List<String> getRemoveSucceedFaces() {
        return Collections.unmodifiableList(removeSucceedFaces);
    }

    public List<String> getRemoveFailedFaces() {
        return Collections.unmodifiableList(removeFailedFaces);
    }

    public static final class Builder {
        private List<String> succeedFaces = new ArrayList<>();
        private List<String> failedFaces = new ArrayList<>();
        private List<String> removeSucceedFaces = new ArrayList<>();
        private List<String> removeFailedFaces = new ArrayList<>();

        private Builder() {
        }

        /**
         * Appends rather than replaces, and a null list is ignored. For example, succeedFaces([a])
         * followed by succeedFaces([b]) holds [a, b].
         */
        public Builder succeedFaces(List<String> val) {
            if (val != null) {
                succeedFaces.addAll(val);
            }
            return this;
        }

        public Builder failedFaces(List<String> val) {
            if (val != null) {
                failedFaces.addAll(val);
            }
            return this;
        }

        public Builder removeSucceedFaces(List<String> val) {
            if (val != null) {
                removeSucceedFaces.addAll(val);
            }
            return this;
        }

        public Builder removeFailedFaces(List<String> val) {
            if (val != null) {
                removeFailedFaces.addAll(val);
            }
            return this;
        }

        /**
         * Single-item adders store whatever they are given, including null and duplicates, while
         * the list adders only skip a null list.
         */
        public Builder removeSucceedFace(String face) {
            removeSucceedFaces.add(face);
            return this;
        }

        public Builder removeFailedFace(String face) {
            removeFailedFaces.add(face);
            return this;
        }

        public Builder succeedFace(String face) {
            succeedFaces.add(face);
            return this;
        }

        public Builder failedFace(String face) {
            failedFaces.add(face);
            return this;
        }

        public LoadFaceResult build() {
            return new LoadFaceResult(this);
        }
    }
}
