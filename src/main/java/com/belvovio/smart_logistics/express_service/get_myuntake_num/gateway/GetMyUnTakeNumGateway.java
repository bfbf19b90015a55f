/*
 * Abstracts one blocking fetch of a count, returned as a success flag plus string data or an error
 * message.
 */
package com.belvovio.smart_logistics.express_service.get_myuntake_num.gateway;

import com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor.GetMyUnTakeNumResponse;

public interface GetMyUnTakeNumGateway {

    GetMyUnTakeNumResponse getMyUnTakeNum();
}
