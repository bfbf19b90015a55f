/*
 * Callbacks the replenish-rule use case posts on its UI executor: startRequesting first, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.interactor;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;

public interface GetReplenishRuleOutputPort {

    void startRequesting();

    void succeed(ReplenishRuleDto data);

    void failed(String errMsg);

}
