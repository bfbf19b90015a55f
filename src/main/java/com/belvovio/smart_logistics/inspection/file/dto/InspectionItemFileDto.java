/*
 * Describes a file attached to a form item, with the ids linking it to its form and item, and
 * reports false from isLocalAdd.
 */
package com.belvovio.smart_logistics.inspection.file.dto;

import java.io.Serializable;

public class InspectionItemFileDto extends InspectionFileBaseDto implements Serializable {
    public String fileName;
    public String fileUrl;
    public int formDestinItemFilesId;
    public int formDestinId;
    public int formDestinItemsId;
    public int formItemsId;
    public int formId;
    public int fileType;

    @Override
    public boolean isLocalAdd() {
        return false;
    }
}
