/*
 * Result of one upload: the success flag, plus data when present and otherwise the error message.
 */
package com.belvovio.smart_logistics.inspection.file.interactor;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileUploadDto;

public class InspectionFileUploadResponse {
	public boolean success;
	public String errorMessage;
	public InspectionFileUploadDto data;
}
