/*
 * Gateway result for the rule list: data is set only on success with a non-null list, and
 * errorMessage is set otherwise.
 */
package com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.interactor;

import com.belvovio.smart_logistics.attendance_user.vacate_apply.get_vacaterule_list.dto.VacateRuleDto;

import java.util.List;

public class GetVacateRuleListResponse {
    public boolean success;

    public List<VacateRuleDto> data;

    public String errorMessage;
}
