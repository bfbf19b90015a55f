/*
 * Nullifies an error record by id with a reason and returns the parsed reply.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface NullifyInspectionExcepGateway {
    ZysHttpResponse nullifyInspectionExcep(int errorRecordId, String reason);
}
