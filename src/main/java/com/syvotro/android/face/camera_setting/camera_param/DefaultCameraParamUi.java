/*
 * Default settings screen showing the camera id, a live image of frames transformed by the current
 * data settings, and buttons to switch camera, rotate or flip preview and data, confirm or cancel.
 * showCameraParam stores the values and adds this piece to the last box; onShown then labels the
 * camera and opens it. Each edit builds a new CameraParam from the current one and pushes it to
 * the use case, so confirm reports the latest state. The camera reports its real size on opening,
 * and that size replaces the stored width and height.
 */
package com.syvotro.android.face.camera_setting.camera_param;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.syvotro.android.yuv_utils.BitmapData;
import com.syvotro.android.yuv_utils.YuvUtils;
import com.melvenex.canteen.camera.CameraLifeCycleCallback;
import com.melvenex.canteen.camera.CameraParams;
import com.melvenex.canteen.camera.CameraPool;
import com.melvenex.canteen.camera.CameraRequest;
import com.melvenex.canteen.camera.OnPreviewListener;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

public class DefaultCameraParamUi extends GuiPiece implements CameraParamUi, OnPreviewListener {
    private final CameraParamUseCase cameraParamUseCase;
    /**
     * Set only by showCameraParam and the camera picker; onShown, startCamera and the click
     * handlers read them, so showCameraParam must run before the view is shown.
     */
    private int cameraId;
    private CameraParam cameraParam;
    private TextView cameraIdTextView;
    private ImageView imageView;

    public DefaultCameraParamUi(CameraParamUseCase cameraParamUseCase) {
        this.cameraParamUseCase = cameraParamUseCase;
    }

    @Override
    public void onShown() {
        super.onShown();
        setCameraId();
        startCamera();
    }

    /**
     * The text view exists only after onCreateView, so this is skipped if called earlier.
     */
    private void setCameraId() {
        if (cameraIdTextView != null) {
            cameraIdTextView.setText("摄像头" + this.cameraId);
        }
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        super.onCreateView(root, context);
        cameraIdTextView = (TextView) findViewById(R.id.camera_id_text_view);
        findViewById(R.id.face_engine_library_face_config_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraParamUseCase.cancel();
            }
        });

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraParamUseCase.confirm();
            }
        });

        findViewById(R.id.camera_id_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one option per device camera, in index order, marking the current one as
                // selected.
                final OptionDialogUseCase dialogUseCase = new OptionDialogUseCase();
                final List<OptionItem> optionItems = new ArrayList<>();
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numberOfCameras; i++) {
                    optionItems.add(new OptionItem("摄像头" + i, i == cameraId));
                }
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        dialogUseCase.start("选择摄像头ID", optionItems, new OptionCallback() {
                            @Override
                            public void onConfirmOption(OptionItem optionItem, int position) {
                                // The list position equals the camera index because options were
                                // added in order; choosing the current camera does nothing,
                                // otherwise the old camera is closed before the new one is opened.
                                if (position != cameraId) {
                                    Cameras.getInstance().close(cameraId);
                                    cameraParamUseCase.updateCameraId(position);
                                    cameraId = position;
                                    setCameraId();
                                    startCamera();
                                }
                            }
                        }, getBox());
                    }
                });
            }
        });

        findViewById(R.id.preview_rotate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 0 to 90, 180, 270 and back to 0; the camera is reopened because preview
                // orientation is passed into the open request.
                cameraParam = CameraParam.newBuilder(cameraParam)
                        .previewOrientation((cameraParam.getPreviewOrientation() + 90) % 360)
                        .build();
                cameraParamUseCase.updateCameraParam(cameraParam);
                startCamera();
            }
        });
        // Only the stored settings change here: previewFlip is not part of the camera request, so
        // no reopen happens.
        findViewById(R.id.preview_flip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraParam = CameraParam.newBuilder(cameraParam)
                        .previewFlip(!cameraParam.isPreviewFlip())
                        .build();
                cameraParamUseCase.updateCameraParam(cameraParam);
            }
        });
        // No reopen is needed: onPreview reads cameraParam on every frame, so the next frame is
        // drawn with the new data rotation.
        findViewById(R.id.data_rotate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraParam = CameraParam.newBuilder(cameraParam)
                        .dataOrientation((cameraParam.getDataOrientation() + 90) % 360)
                        .build();
                cameraParamUseCase.updateCameraParam(cameraParam);
            }
        });
        findViewById(R.id.data_flip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraParam = CameraParam.newBuilder(cameraParam)
                        .dataFlip(!cameraParam.isDataFlip())
                        .build();
                cameraParamUseCase.updateCameraParam(cameraParam);
            }
        });

        imageView = (ImageView) findViewById(R.id.camera_data_image_view);
    }

    /**
     * Opens the current camera with the stored size and preview orientation, registering this
     * piece for preview frames and for the opened-size report.
     */
    private void startCamera() {
        CameraRequest cameraRequest = CameraRequest.create()
                .index(this.cameraId)
                .previewListener(this)
                .params(CameraParams.create()
                        .width(cameraParam.getWidth())
                        .height(cameraParam.getHeight())
                        .orientation(cameraParam.getPreviewOrientation())
                        .build())
                .lifeCycleCallback(new CameraLifeCycleCallback() {
                    @Override
                    public void onCameraOpened(int cameraWidth, int cameraHeight) {
                        // Replaces the requested size with what the camera actually opened at, so
                        // the use case and a later confirm carry the real frame size.
                        cameraParam = CameraParam.newBuilder(cameraParam)
                                .width(cameraWidth)
                                .height(cameraHeight)
                                .build();
                        cameraParamUseCase.updateCameraParam(cameraParam);
                    }
                })
                .build();
        Cameras.getInstance().openSync(cameraRequest);
    }

    @Override
    public void removeCameraParamUi() {
        // Destroys every camera in the pool, not only the current one, before removing this piece.
        CameraPool.getInstance().destroyAll();
        remove();
    }

    @Override
    public void showCameraParam(int cameraId, CameraParam cameraParam) {
        this.cameraId = cameraId;
        this.cameraParam = cameraParam;
        // Adds this piece to the last box in the list, so at least one box must exist or the index
        // becomes -1.
        Boxes.getInstance().getBox(Boxes.getInstance().getBoxes().size() - 1).add(this);
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_camera_param_ui;
    }

    @Override
    public void onPreview(byte[] data, int cameraWidth, int cameraHeight, int format) {
        BitmapData bitmapData = YuvUtils.getInstance().modifyToBitmap(
                data,
                cameraWidth,
                cameraHeight,
                cameraParam.getDataOrientation(),
                cameraParam.isDataFlip()
        );
        imageView.setImageBitmap(bitmapData.getBitmap());
    }
}
