/*
 * Rechecks a form by id with a reason and returns the parsed reply.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface RecheckInspectionFormGateway {
    ZysHttpResponse recheckInspectionForm(int formId, String reason);
}
