/*
 * Contract for voiding a form by id with a reason, returning the backend's parsed reply.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface NullifyInspectionFormGateway {

    ZysHttpResponse nullifyInspectionForm(int formId, String reason);
}
