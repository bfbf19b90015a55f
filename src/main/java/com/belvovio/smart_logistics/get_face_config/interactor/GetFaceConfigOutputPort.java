/*
 * Callbacks the use case posts to the UI executor: startRequesting first, then succeed or failed
 * when the request ends.
 */
package com.belvovio.smart_logistics.get_face_config.interactor;

import com.belvovio.smart_logistics.get_face_config.gateway.dto.GetFaceConfigDto;

public interface GetFaceConfigOutputPort {
    void startRequesting();
    void succeed(GetFaceConfigDto data);
    void failed(String message);

}
