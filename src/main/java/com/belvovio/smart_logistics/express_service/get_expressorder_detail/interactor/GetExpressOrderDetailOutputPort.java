/*
 * GetExpressOrderDetailUseCase reports through these callbacks on its UI executor: first
 * startRequesting for an accepted call, then succeed or failed.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor;

import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDto;

public interface GetExpressOrderDetailOutputPort {

    void startRequesting();

    void succeed(ExpressOrderDto data);

    void failed(String errorMessage);
}
