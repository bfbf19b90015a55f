/*
 * Describes a file attached to an error record, inheriting the shared local-file fields.
 */
package com.belvovio.smart_logistics.inspection.file.dto;

import java.io.Serializable;

public class InspectionErrorFileDto extends InspectionFileBaseDto implements Serializable {
    public int errorFileId;
    public String errorFileName;
    public String errorFileUrl;
    public int errorFileType;
    public int errorRecordId;

    /**
     * Overrides the base value of true, so this type reports false.
     */
    @Override
    public boolean isLocalAdd() {
        return false;
    }
}
