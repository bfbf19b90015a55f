/*
 * Immutable pair of shop id and line type sent to GetAuthInfoGateway. The looper builds a new one
 * for every fetch, reading the shop id at that moment.
 */
package com.syvotro.android.face.face_engine.auth_info;

import com.syvotro.android.face.face_engine.entity.LineType;

public class AuthInfoRequest {
    private final String shopId;
    private final LineType lineType;

    public AuthInfoRequest(String shopId, LineType lineType) {
        this.shopId = shopId;
        this.lineType = lineType;
    }

    public LineType getLineType() {
        return lineType;
    }

    public String getShopId() {
        return shopId;
    }
}
