/*
 * Groups the faces to be written to the face store into six lists: new local faces, updates found
 * locally and updates synced from the server, each split into active and inactive. Builder setters
 * append to lists, they do not replace them, and build() hands the builder's lists to the request.
 * Getters return read-only views of single lists, while getActiveFaces and getInactiveFaces each
 * join three lists into a new read-only list. newBuilder(copy) starts a builder from copies of an
 * existing request's lists, so more faces can be added to it.
 */
package com.syvotro.android.face.repository.load;

import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InsertFaceRequest {
    /**
     * 需要插入到底库的新数据
     */
    private final List<Face> localActiveFaces;
    /**
     * Inactive counterpart of localActiveFaces.
     */
    private final List<Face> localInactiveFaces;
    /**
     * 需要更新到底库的数据：从本地发现的更新
     */
    private final List<Face> localUpdateActiveFaces;
    /**
     * Inactive counterpart of localUpdateActiveFaces.
     */
    private final List<Face> localUpdateInactiveFaces;
    /**
     * 需要更新到底库的数据：从服务器同步的更新
     */
    private final List<Face> remoteUpdateActiveFaces;
    /**
     * Inactive counterpart of remoteUpdateActiveFaces.
     */
    private final List<Face> remoteUpdateInactiveFaces;

    /**
     * Takes the builder's six lists as they are; it does not copy them.
     */
    private InsertFaceRequest(Builder builder) {
        this.localActiveFaces = builder.localActiveFaces;
        this.localInactiveFaces = builder.localInactiveFaces;
        this.localUpdateActiveFaces = builder.localUpdateActiveFaces;
        this.localUpdateInactiveFaces = builder.localUpdateInactiveFaces;
        this.remoteUpdateActiveFaces = builder.remoteUpdateActiveFaces;
        this.remoteUpdateInactiveFaces = builder.remoteUpdateInactiveFaces;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each list is copied into a new ArrayList, so appending to the returned builder leaves the
     * copied request's lists unchanged.
     */
    public static Builder newBuilder(InsertFaceRequest copy) {
        Builder builder = new Builder();
        builder.localActiveFaces = new ArrayList<>(copy.getLocalActiveFaces());
        builder.localInactiveFaces = new ArrayList<>(copy.getLocalInactiveFaces());
        builder.localUpdateActiveFaces = new ArrayList<>(copy.getLocalUpdateActiveFaces());
        builder.localUpdateInactiveFaces = new ArrayList<>(copy.getLocalUpdateInactiveFaces());
        builder.remoteUpdateActiveFaces = new ArrayList<>(copy.getRemoteUpdateActiveFaces());
        builder.remoteUpdateInactiveFaces = new ArrayList<>(copy.getRemoteUpdateInactiveFaces());
        return builder;
    }

    public List<Face> getLocalActiveFaces() {
        return Collections.unmodifiableList(localActiveFaces);
    }

    public List<Face> getLocalInactiveFaces() {
        return Collections.unmodifiableList(localInactiveFaces);
    }

    public List<Face> getLocalUpdateActiveFaces() {
        return Collections.unmodifiableList(localUpdateActiveFaces);
    }

    public List<Face> getLocalUpdateInactiveFaces() {
        return Collections.unmodifiableList(localUpdateInactiveFaces);
    }

    public List<Face> getRemoteUpdateActiveFaces() {
        return Collections.unmodifiableList(remoteUpdateActiveFaces);
    }

    public List<Face> getRemoteUpdateInactiveFaces() {
        return Collections.unmodifiableList(remoteUpdateInactiveFaces);
    }

    /**
     * Joins the lists in a fixed order: new local, then local updates, then remote updates. There
     * is no de-duplication, so lists of 2, 1 and 3 faces give 6 entries, and a face that appears
     * in two lists appears twice.
     */
    public List<Face> getActiveFaces() {
        List<Face> activeFaces = new ArrayList<>();
        activeFaces.addAll(localActiveFaces);
        activeFaces.addAll(localUpdateActiveFaces);
        activeFaces.addAll(remoteUpdateActiveFaces);
        return Collections.unmodifiableList(activeFaces);
    }

    /**
     * Same join as getActiveFaces, in the same order, over the three inactive lists.
     */
    public List<Face> getInactiveFaces() {
        List<Face> activeFaces = new ArrayList<>();
        activeFaces.addAll(localInactiveFaces);
        activeFaces.addAll(localUpdateInactiveFaces);
        activeFaces.addAll(remoteUpdateInactiveFaces);
        return Collections.unmodifiableList(activeFaces);
    }

    /**
     * Every list starts empty, so a request built without calling any setter has six empty lists,
     * not nulls.
     */
    public  static final class Builder {
        private List<Face> localActiveFaces;
        private List<Face> localInactiveFaces;
        private List<Face> localUpdateActiveFaces;
        private List<Face> localUpdateInactiveFaces;
        private List<Face> remoteUpdateActiveFaces;
        private List<Face> remoteUpdateInactiveFaces;

        private Builder() {
            this.localActiveFaces = new ArrayList<>();
            this.localInactiveFaces = new ArrayList<>();
            this.localUpdateActiveFaces = new ArrayList<>();
            this.localUpdateInactiveFaces = new ArrayList<>();
            this.remoteUpdateActiveFaces = new ArrayList<>();
            this.remoteUpdateInactiveFaces = new ArrayList<>();
        }

        /**
         * Appends rather than replaces: calling it with [a] and then [b] leaves [a, b]. A null
         * argument makes addAll throw NullPointerException.
         */
        public Builder localActiveFaces(List<Face> localActiveFaces) {
            if (this.localActiveFaces == null) {
                this.localActiveFaces = new ArrayList<>();
            }
            this.localActiveFaces.addAll(localActiveFaces);
            return this;
        }

        public Builder localInactiveFaces(List<Face> localInactiveFaces) {
            if (this.localInactiveFaces == null) {
                this.localInactiveFaces = new ArrayList<>();
            }
            this.localInactiveFaces.addAll(localInactiveFaces);
            return this;
        }

        /**
         * Adds a single face to the end of the new-local active list. The other five lists have
         * only list-based setters.
         */
        public Builder localActiveFace(Face face) {
            this.localActiveFaces.add(face);
            return this;
        }

        public Builder localUpdateActiveFaces(List<Face> localUpdateActiveFaces) {
            if (this.localUpdateActiveFaces == null) {
                this.localUpdateActiveFaces = new ArrayList<>();
            }
            this.localUpdateActiveFaces.addAll(localUpdateActiveFaces);
            return this;
        }

        public Builder localUpdateInactiveFaces(List<Face> localUpdateInactiveFaces) {
            if (this.localUpdateInactiveFaces == null) {
                this.localUpdateInactiveFaces = new ArrayList<>();
            }
            this.localUpdateInactiveFaces.addAll(localUpdateInactiveFaces);
            return this;
        }

        public Builder remoteUpdateActiveFaces(List<Face> remoteUpdateActiveFaces) {
            if (this.remoteUpdateActiveFaces == null) {
                this.remoteUpdateActiveFaces = new ArrayList<>();
            }
            this.remoteUpdateActiveFaces.addAll(remoteUpdateActiveFaces);
            return this;
        }

        public Builder remoteUpdateInactiveFaces(List<Face> remoteUpdateInactiveFaces) {
            if (this.remoteUpdateInactiveFaces == null) {
                this.remoteUpdateInactiveFaces = new ArrayList<>();
            }
            this.remoteUpdateInactiveFaces.addAll(remoteUpdateInactiveFaces);
            return this;
        }

        public InsertFaceRequest build() {
            return new InsertFaceRequest(this);
        }
    }
}
