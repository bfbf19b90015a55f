/*
 * Callbacks for the rule list lookup: startRequesting comes first, then succeed with the rules,
 * which may be null, or failed with a message.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.dto.VacateRuleDto;

import java.util.List;

public interface GetVacateRuleListOutputPort {
    void startRequesting();

    void succeed(List<VacateRuleDto> json);

    void failed(String message);
}
