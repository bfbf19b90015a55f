/*
 * Defines the built-in repository with the fixed id "Default", which FaceRepositories creates
 * itself and refuses to add again or delete.
 */
package com.syvotro.android.face.repository;

public class DefaultFaceRepository extends BaseFaceRepository {
    @Override
    public String getRepositoryId() {
        return "Default";
    }

    @Override
    protected String getUpdateTimeName() {
        return "FaceUpdateTime";
    }

    @Override
    protected String getFaceDatabaseName() {
        return "FaceDatabase";
    }

    @Override
    public String getName() {
        return "默认";
    }
}
