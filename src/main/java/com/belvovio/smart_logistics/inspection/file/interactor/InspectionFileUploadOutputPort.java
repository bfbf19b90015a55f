/*
 * Callbacks that the use case runs on its UI executor for start, upload or thumbnail success, and
 * failure.
 */
package com.belvovio.smart_logistics.inspection.file.interactor;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileUploadDto;

public interface InspectionFileUploadOutputPort {
	void startUploading();

	void succeed(InspectionFileUploadDto data);

    void thumbPicSuccess(InspectionFileUploadDto data);

	void failed(String errorMessage);
}
