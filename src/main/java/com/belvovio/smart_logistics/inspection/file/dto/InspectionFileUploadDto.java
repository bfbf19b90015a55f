/*
 * Carries the file URL and name that the gateway parses from the upload reply.
 */
package com.belvovio.smart_logistics.inspection.file.dto;

public class InspectionFileUploadDto {
    public String dataFileUrl = "";
    public String dataFileName = "";
}
