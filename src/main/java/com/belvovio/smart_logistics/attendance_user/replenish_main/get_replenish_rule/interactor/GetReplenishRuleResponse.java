/*
 * One gateway result for the replenish rule: success, plus data when present, otherwise
 * errorMessage.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;

public class GetReplenishRuleResponse {

    public boolean success;

    public String errorMessage;

    public ReplenishRuleDto data;
}
