/*
 * Contract for ending a form early by id with a recorded reason, returning the parsed reply.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface StopInspectionFormGateway {

    ZysHttpResponse stopInspectionForm(int formId, String recordReason);
}
