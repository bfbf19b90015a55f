/*
 * Contract for starting an inspection form, which returns a response carrying a Long.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface GetInspectionFormStartGateway {
    ZysHttpResponse<Long> getInspectionFormStart(int formId);
}
