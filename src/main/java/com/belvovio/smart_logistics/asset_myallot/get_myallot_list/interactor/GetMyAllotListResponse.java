/*
 * Gateway result holding data when the call succeeded with a payload, else the error message.
 */
package com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;

public class GetMyAllotListResponse {
    public boolean success;
    public MyAssetReceiveDtos data;
    public String errorMessage;
}
