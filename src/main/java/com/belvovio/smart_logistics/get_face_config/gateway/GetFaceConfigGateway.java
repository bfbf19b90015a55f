/*
 * Contract for fetching the face upload setting as a single result object.
 */
package com.belvovio.smart_logistics.get_face_config.gateway;

import com.belvovio.smart_logistics.get_face_config.interactor.GetFaceConfigResponse;

public interface GetFaceConfigGateway {
    GetFaceConfigResponse getFaceUploadEnable();
}
