/*
 * Contract for submitting one shuttle enrollment and getting back a response;
 * HttpAddCommuteEnrollGateway is the implementation shown here.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.gateway;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollRequest;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.interactor.AddCommuteEnrollResponse;

/**
 * 提交报名网关
 */
public interface AddCommuteEnrollGateway {

    AddCommuteEnrollResponse addCommuteEnroll(AddCommuteEnrollRequest request);

}
