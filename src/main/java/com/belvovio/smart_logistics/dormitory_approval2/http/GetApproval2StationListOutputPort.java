/*
 * Callbacks GetApproval2StationListUseCase posts on the UI executor for a station list request's
 * start, its failure or its result.
 */
package com.belvovio.smart_logistics.dormitory_approval2.http;

import com.belvovio.smart_logistics.dormitory_approval2.entity.StationDto;

import java.util.List;

public interface GetApproval2StationListOutputPort {

    void startRequesting();

    void failed(String description);

    void success(List<StationDto> list);
}
