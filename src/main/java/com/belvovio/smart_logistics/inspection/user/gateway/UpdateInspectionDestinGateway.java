/*
 * Contract for setting one status flag on a form station, chosen by an integer type.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface UpdateInspectionDestinGateway {

    ZysHttpResponse updateInspectionDestin(int formDestinId, int type);
}
