/*
 * Runs one photo capture or one gallery pick through the TakePhoto library and hands the chosen
 * image path back through AppContext.takePhotoInputPort. onCreate first asks for the camera
 * permission. Once it is granted, it reads the int extra "flag" (0 capture, 1 gallery, default 0),
 * prepares a target file and URI, applies the compression and option settings, and starts the
 * chosen flow. The library then calls takeSuccess, takeFail or takeCancel. The configuration
 * fields are only ever read, so they keep their initial values and only flag changes between
 * launches.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class MyTakePhotoActivity extends TakePhotoActivity {

    private TakePhoto takePhoto;
    private boolean isCompress = true;
    private int maxSelected = 1;// 最大选择数
    /**
     * Passed to CompressConfig.setMaxSize together with imgMaxpixel, but only when isCompress is
     * true.
     */
    private int imgMaxSize = 1024000;// 图片压缩参数
    private int imgMaxpixel = 1024;// 图片压缩参数
    private boolean showProgressBar = true;// 压缩进度条是否显示
    private boolean enableRawFile = false;//压缩后是否保留原图
    private boolean pickWithOwn = false;//从图库中选择照片，使用自己的相册
    private boolean enableCorrect = true;//是否纠正拍照照片的旋转角度
    private int flag;//0=拍照，1=选择照片
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.my_takephoto_activity, null);
        setContentView(view);

        String[] permissions = new String[]{Manifest.permission.CAMERA};
        Permissions.getInstance().requestPermissions(permissions, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions1) {
                // The extra is read only after permission is granted. A value other than 0 or 1
                // starts no flow and leaves the activity open.
                flag= getIntent().getIntExtra("flag",0);
                File file = null;
                // If file creation throws, the trace is printed and file stays null, so imageUri
                // is null as well.
                try {
                    file = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri imageUri = null;
                if(file != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(MyTakePhotoActivity.this, getPackageName() + ".fileprovider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                }

                // Compression and options are applied to the TakePhoto instance before the pick
                // call below starts the flow.
                takePhoto = getTakePhoto();
                configCompress(takePhoto);
                configTakePhotoOption(takePhoto);
                if(flag==0) {
                    takePhoto.onPickFromCapture(imageUri);
                }else if (flag==1){
                    // maxSelected is fixed at 1, so this branch always ends up in
                    // onPickFromGallery.
                    if (maxSelected > 1) {
                        takePhoto.onPickMultiple(maxSelected);//多选
                    } else {
                        takePhoto.onPickFromGallery();
                    }
                }
            }

            @Override
            public void onDenied(String[] permissions1) {
                // The activity finishes only when the denied array is non-empty; an empty array
                // leaves it open.
                if(permissions1.length > 0) {
                    finish();
                }
            }

            @Override
            public void onCanceled() {
                finish();
            }
        });
    }

    @Override
    public void takeCancel() {
        // Each callback lets the base class handle the result first and then closes the activity.
        super.takeCancel();
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Logs.get().e("拍照出错：" + msg);
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        List<TImage> imgList = result.getImages();
        // Only the first image is used, even if the library returns several.
        if(imgList != null && imgList.size() > 0) {
            String imgPath = null;
            TImage tImage = imgList.get(0);
            // The compressed path is taken when the library marks the image as compressed;
            // otherwise the original path is used.
            if(imgList.get(0).isCompressed()) {
                imgPath = tImage.getCompressPath();
            } else {
                imgPath = tImage.getOriginalPath();
            }
            // takePhotoInputPort is read at the moment the result arrives, so it must already be
            // set by then.
            AppContext.takePhotoInputPort.takePhoto(imgPath);
            finish();
        } else {
            Logs.get().e("拍照出错：");
            ToastCompat.makeText(this, "选择照片出错", Toast.LENGTH_SHORT).show();
        }
    }

    private void configCompress(TakePhoto takePhoto){
        // With compression off, the library gets a null config and no progress bar.
        if (!isCompress){
            takePhoto.onEnableCompress(null,false);
            return;
        }
        CompressConfig config;
        config=new CompressConfig.Builder()
                .setMaxSize(imgMaxSize)
                .setMaxPixel(imgMaxpixel)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config,showProgressBar);
    }

    private void configTakePhotoOption(TakePhoto takePhoto){
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        // Each option is set only when its flag is true; a false flag leaves the builder's default
        // in place.
        if (pickWithOwn){
            builder.setWithOwnGallery(true);
        }
        if (enableCorrect){
            builder.setCorrectImage(true);
        }
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Creates a timestamped file for the captured image, or returns null if storage is not mounted.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // This is the app-specific external pictures directory, which is null when external
        // storage is not available.
        File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if(fileDir == null) {
            return null;
        }
        if(!fileDir.exists()) {
            fileDir.mkdir();
        }
        // The name is a timestamp at one-second resolution plus ".jpg", so two captures in the
        // same second get the same name. Only the path is built here; no file is created.
        File image = new File(fileDir, timeStamp + ".jpg");
        if(Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(image))) {
            return image;
        }
        return null;
    }
}
