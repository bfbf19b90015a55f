/*
 * Abstracts fetching the replenish rule for one user id, so the use case stays
 * transport-independent.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.gateway;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor.GetReplenishRuleResponse;

public interface GetReplenishRuleGateway {

    GetReplenishRuleResponse getReplenishRule(String userId);

}
