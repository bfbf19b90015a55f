/*
 * Lets the use case upload through any implementation that maps a request to a response.
 */
package com.belvovio.smart_logistics.inspection.file.gateway;

import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadRequest;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadResponse;

public interface InspectionFileUploadGateway {

	InspectionFileUploadResponse inpectionFileUpload(InspectionFileUploadRequest request);
}
