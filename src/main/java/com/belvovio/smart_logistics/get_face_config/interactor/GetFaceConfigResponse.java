/*
 * Gateway result: data is set only on success, and errorMessage only on failure.
 */
package com.belvovio.smart_logistics.get_face_config.interactor;

import com.belvovio.smart_logistics.get_face_config.gateway.dto.GetFaceConfigDto;

public class GetFaceConfigResponse {
    public boolean success;
    public String errorMessage;
    public GetFaceConfigDto data;
}
