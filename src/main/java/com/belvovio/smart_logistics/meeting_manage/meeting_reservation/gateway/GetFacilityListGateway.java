/*
 * Declares a no-argument lookup that returns the facility list wrapped in a GetFacilityResponse.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway;

import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetFacilityResponse;

public interface GetFacilityListGateway {
    GetFacilityResponse getFacilityList();
}
