// Stand-in for the TakePhoto library's TakePhoto (not served here): only the members this app calls.
package org.devio.takephoto.app;

import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /**
     * Takes a photo with the system camera into outPutUri.
     */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromGallery();

    void onPickMultiple(int limit);

    /**
     * config null turns compression off; the progress display is not offered here.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
