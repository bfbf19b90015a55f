/*
 * Contract for submitting a form by its id, returning the backend's parsed reply.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface SubmitInspectionFormGateway {

    ZysHttpResponse submitInspectionForm(int formId);
}
