/*
 * Abstract source of faces: each call takes one sync request and returns the faces found.
 */
package com.syvotro.android.face.repository.sync.sync_gateway;

public abstract class SyncGateway {
    public abstract SyncGatewayResponse getFace(SyncGatewayRequest request);
}
