/*
 * Callbacks for a clause request: startRequesting first, then failed with a message or succeed
 * with the clause.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor;

import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.dto.HostelClauseDto;

public interface GetHostelClauseOutputPort {

    void startRequesting();

    void failed(String message);

    void succeed(HostelClauseDto data);
}
