/*
 * Passes a form by id with a reason and returns the parsed server reply.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface PassInspectionFormGateway {
    ZysHttpResponse passInspectionForm(int formId, String reason);
}
