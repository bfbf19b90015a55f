/*
 * Upload input; the gateway sends image when non-null, otherwise file.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor;

import android.graphics.Bitmap;

import java.io.File;

public class RepairImgUploadRequest {
    public Bitmap image;
    public File file;
}
