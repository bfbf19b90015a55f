/*
 * Outcome of a clause fetch; the HTTP gateway fills data on success and errorMessage on failure.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.dto.HostelClauseDto;

public class GetHostelClauseResponse {
    public boolean success;
    public String errorMessage;
    public HostelClauseDto data;
}
