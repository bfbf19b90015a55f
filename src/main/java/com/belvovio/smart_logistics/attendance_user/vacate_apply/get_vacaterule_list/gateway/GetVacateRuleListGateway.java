/*
 * Source of the holiday rule list, called from the use case's network executor task.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.gateway;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor.GetVacateRuleListResponse;

public interface GetVacateRuleListGateway {
    GetVacateRuleListResponse getVacateRuleList();
}
