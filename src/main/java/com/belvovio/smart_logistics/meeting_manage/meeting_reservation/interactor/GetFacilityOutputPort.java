/*
 * Callback contract that GetFacilityUseCase drives: startRequesting when a fetch begins, then
 * succeed with the facility list or failed with a message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.FacilityDto;

import java.util.List;

public interface GetFacilityOutputPort {
    void startRequesting();
    void succeed(List<FacilityDto> data);
    void failed(String errorMessage);
}
