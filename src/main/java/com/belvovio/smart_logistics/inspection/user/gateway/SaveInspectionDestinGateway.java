/*
 * Contract for saving one station of a form, with its items and attached files, and returning the
 * backend's parsed reply.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface SaveInspectionDestinGateway {

    ZysHttpResponse saveInspectionDestin(InspectionStationInFormDto request);
}
