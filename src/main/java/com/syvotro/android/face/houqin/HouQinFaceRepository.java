/*
 * Face repository for visitors, synced through HqVisitorSyncGateway; it supplies the repository
 * id, the names used for its update time and face database, and a display name.
 */
package com.syvotro.android.face.houqin;

import com.syvotro.android.face.repository.BaseFaceRepository;

public class HouQinFaceRepository extends BaseFaceRepository {
    public HouQinFaceRepository() {
        setSyncGateway(new HqVisitorSyncGateway());
    }

    @Override
    public String getRepositoryId() {
        return "Visitor";
    }

    @Override
    protected String getUpdateTimeName() {
        return "VisitorFaceUpdateTime";
    }

    @Override
    protected String getFaceDatabaseName() {
        return "VisitorFaceDatabase";
    }

    @Override
    public String getName() {
        return "访客";
    }
}
