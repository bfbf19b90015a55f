/*
 * Contract for submitting a dormitory application and receiving either the stored application
 * record or an error message.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.gateway;

import com.belvovio.smart_logistics.dormitory_user.apply.interactor.ApplyDormitoryRequest;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.interactor.GetUserApplyResponse;

public interface ApplyDormitoryGateway {
    public GetUserApplyResponse apply(ApplyDormitoryRequest request);
}
