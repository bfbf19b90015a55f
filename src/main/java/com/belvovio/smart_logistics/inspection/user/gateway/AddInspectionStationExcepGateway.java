/*
 * Contract for submitting an inspection station exception form and getting the server response
 * back.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface AddInspectionStationExcepGateway {
    ZysHttpResponse addInspectionStationExcep(InspectionExcepFormDto excepFormDto);
}
