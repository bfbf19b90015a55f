/*
 * Fetches the hostel clause for a given causeType, returning success, data or error.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostelclause.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor.GetHostelClauseResponse;

public interface GetHostelClauseGateway {

    GetHostelClauseResponse getHostelClause(int causeType);
}
