/*
 * Gateway result for the use case. The HTTP gateway sets data only on success with a non-null
 * page, and errorMessage otherwise.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor;

import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto.ConsumableApplyDtos;

public class GetConsumeApplyListResponse {

    public boolean success;
    public String errorMessage;
    public ConsumableApplyDtos data;
}
