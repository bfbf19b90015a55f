/*
 * GetExpressOrderListUseCase reports both list lookups through this single port, so a callback
 * does not say whether it belongs to the take list or the store list.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.interactor;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDtos;

public interface GetExpressOrderListOutputPort {

    void startRequesting();

    void succeed(ExpressOrderDtos data);

    void failed(String errorMessage);

}
