/*
 * Input to one upload, where isVideo decides whether the File or the Bitmap is sent.
 */
package com.belvovio.smart_logistics.inspection.file.interactor;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;

import java.io.File;

public class InspectionFileUploadRequest {

    public File file;
    public Bitmap image;
    public boolean isVideo;
    public InspectionItemDto item;
}
