/*
 * Shows and edits a camera configuration as a GUI piece: the camera type (single or dual), the RGB
 * and IR camera IDs with their parameters, and the RGB-IR calibration. showCameraSettingUi stores
 * the setting and attaches the piece to a box. onCreateView caches the views and wires the clicks,
 * and onShown then fills the views from the stored setting and from the calibration manager's
 * current config. Each edit is built as a copy of the current setting and handed to
 * CameraSettingUseCase.changeSetting. updateCameraSetting repaints the labels and section
 * visibility when a new setting arrives.
 */
package com.syvotro.android.face.camera_setting.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.camera_setting.CameraSetting;
import com.syvotro.android.face.camera_setting.CameraSettingUseCase;
import com.syvotro.android.face.camera_setting.camera_param.CameraParam;
import com.syvotro.android.face.camera_setting.camera_param.CameraParamCallback;
import com.syvotro.android.face.camera_setting.camera_param.CameraParamUseCase;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationCallback;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationConfig;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationManager;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DefaultCameraSettingUi extends GuiPiece implements CameraSettingUi {

    private TextView cameraType;
    private TextView rgbCamera;
    private TextView irCamera;
    private TextView calibration;
    /**
     * The display box the piece is added to. When it is null, showCameraSettingUi picks it, so a
     * piece built with the no-arg constructor chooses its display the first time it is shown.
     */
    private Box box;
    /**
     * Set only when no box was given and more than one box exists; otherwise it stays null, which
     * removeCameraSettingUi checks.
     */
    private DefaultMainDisplayCameraSettingUi mainDisplayPiece;
    /**
     * Replaced whole on each update and used as the base that every edit copies through
     * CameraSetting.newBuilder. It is null until showCameraSettingUi or updateCameraSetting
     * supplies a setting.
     */
    CameraSetting cameraSetting;
    /**
     * The IR and calibration title and layout views are visible only in dual-camera mode, and
     * showIsDualCamera toggles all four together.
     */
    private View irCameraTitle;
    private View irCameraLayout;
    private View calibrationTitle;
    private View calibrationLayout;
    /**
     * One dialog use case, reused for every camera-type click.
     */
    private OptionDialogUseCase cameraTypeOptionUseCase;

    public DefaultCameraSettingUi(Box box) {
        this.box = box;
        this.cameraTypeOptionUseCase = new OptionDialogUseCase();
    }
    /**
     * Passing null defers the choice of display to showCameraSettingUi.
     */
    public DefaultCameraSettingUi() {
        this(null);
    }

    /**
     * The views exist by now, so the labels are repainted from the stored setting. Calibration is
     * shown even without a setting because it comes from CalibrationManager, not from
     * cameraSetting.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (cameraSetting != null) {
            showIsDualCamera(cameraSetting.isDualCamera());
            showRgbCamera(cameraSetting.getRgbCameraId(), cameraSetting.getRgbCameraParam());
            showIrCamera(cameraSetting.getIrCameraId(), cameraSetting.getIrCameraParam());
        }
        showCalibration(CalibrationManager.getInstance().getConfig());
    }

    /**
     * Caches the views that the show methods need, then wires the clicks. The back button ends the
     * whole use case through CameraSettingUseCase rather than removing only this piece.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        findViewById(R.id.face_engine_library_face_config_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraSettingUseCase.getInstance().finish();
            }
        });
        irCameraTitle = findViewById(R.id.face_engine_library_ir_camera_config_title);
        irCameraLayout = findViewById(R.id.face_engine_library_ir_camera_config_layout);
        calibrationTitle = findViewById(R.id.face_engine_library_calibration_config_title);
        calibrationLayout = findViewById(R.id.face_engine_library_calibration_config_layout);
        rgbCamera = findViewById(R.id.face_engine_library_rgb_camera_config_value);
        irCamera = findViewById(R.id.face_engine_library_ir_camera_config_value);
        calibration = findViewById(R.id.face_engine_library_face_config_ir_camera_value);
        cameraType = findViewById(R.id.face_engine_library_camera_config_type_value);
        // Opens a two-item dialog in which the checked item mirrors the current type. Unlike the
        // camera-param edits, the field is not reassigned here, so the labels stay unchanged until
        // updateCameraSetting delivers the new setting.
        findViewById(R.id.face_engine_library_camera_config_type_layout).setOnClickListener(view -> {
            List<OptionItem> options = createOptions(cameraSetting);
            cameraTypeOptionUseCase.start("选择单双目", options, new OptionCallback() {
                @Override
                public void onConfirmOption(OptionItem optionItem, int position) {
                    // first option is single camera, second is dual camera
                    if (position == 0) {
                        CameraSettingUseCase
                                .getInstance()
                                .changeSetting(CameraSetting.newBuilder(cameraSetting).dualCamera(false).build());
                    } else {
                        CameraSettingUseCase
                                .getInstance()
                                .changeSetting(CameraSetting.newBuilder(cameraSetting).dualCamera(true).build());
                    }
                }
            }, getBox());
        });
        // Starts calibration against the context from Activities. On finish only the calibration
        // label changes and cameraSetting is untouched; a cancel leaves everything as it was.
        findViewById(R.id.face_engine_library_calibration_config_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalibrationManager.getInstance().requestStart(Activities.getInstance().getContext(), new CalibrationCallback() {
                    @Override
                    public void onFinished(CalibrationConfig calibrationConfig) {
                        showCalibration(calibrationConfig);
                    }

                    @Override
                    public void onCanceled() {

                    }
                });
            }
        });
        findViewById(R.id.face_engine_library_rgb_camera_config_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRgbCameraParam();
            }
        });
        findViewById(R.id.face_engine_library_ir_camera_config_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIrCameraParam();
            }
        });
    }

    /**
     * Opens the parameter editor seeded with the current IR ID and parameters. On confirm it
     * stores a copy with both replaced and passes that copy to changeSetting; a cancel does
     * nothing.
     */
    private void changeIrCameraParam() {
        CameraParamUseCase useCase = new CameraParamUseCase(cameraSetting.getIrCameraId(), cameraSetting.getIrCameraParam());
        useCase.start(new CameraParamCallback() {
            @Override
            public void onConfirm(int cameraId, CameraParam cameraParam) {
                cameraSetting =
                        CameraSetting.
                                newBuilder(cameraSetting).irCameraId(cameraId).irCameraParam(cameraParam)
                                .build();
                CameraSettingUseCase.getInstance().changeSetting(cameraSetting);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Same flow as changeIrCameraParam, but for the RGB ID and parameters. The IR values and the
     * dual flag carry over unchanged through newBuilder.
     */
    private void changeRgbCameraParam() {
        CameraParamUseCase useCase = new CameraParamUseCase(cameraSetting.getRgbCameraId(), cameraSetting.getRgbCameraParam());
        useCase.start(new CameraParamCallback() {
            @Override
            public void onConfirm(int cameraId, CameraParam cameraParam) {
                cameraSetting =
                        CameraSetting.
                                newBuilder(cameraSetting).rgbCameraId(cameraId).rgbCameraParam(cameraParam)
                                .build();
                CameraSettingUseCase.getInstance().changeSetting(cameraSetting);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds the items in a fixed order, single first and then dual, which onConfirmOption relies
     * on when it reads position 0 as single. With a null setting, neither item is marked as
     * selected.
     */
    private List<OptionItem> createOptions(CameraSetting cameraSetting) {
        List<OptionItem> optionItems = new ArrayList<>();
        optionItems.add(new OptionItem("单目摄像头", cameraSetting != null && !cameraSetting.isDualCamera()));
        optionItems.add(new OptionItem("双目摄像头", cameraSetting != null && cameraSetting.isDualCamera()));
        return optionItems;
    }

    @Override
    public void showCameraSettingUi(CameraSetting cameraSetting) {
        this.cameraSetting = cameraSetting;
        // without a given box, show on the last display and put a back button on the main one
        if (box == null) {
            // The last box is used. For example, with three boxes this piece goes on box 2 and a
            // back-button piece goes on box 0. With one box, box 0 gets only this piece.
            box = Boxes.getInstance().getBox(Boxes.getInstance().getBoxes().size() - 1);
            if (Boxes.getInstance().getBoxes().size() > 1) {
                mainDisplayPiece = new DefaultMainDisplayCameraSettingUi();
                Boxes.getInstance().getBox(0).add(mainDisplayPiece);
            }
        }
        // box is kept after the first call, so a later show reuses it instead of choosing again.
        box.add(this);
    }

    /**
     * Also removes the main-display back-button piece when one was added.
     */
    @Override
    public void removeCameraSettingUi() {
        if (mainDisplayPiece != null) {
            mainDisplayPiece.remove();
        }
        remove();
    }

    /**
     * Leaves the calibration label alone. A null setting is stored, but the labels keep their
     * previous text.
     */
    @Override
    public void updateCameraSetting(CameraSetting cameraSetting) {
        this.cameraSetting = cameraSetting;
        if (cameraSetting != null) {
            showIsDualCamera(cameraSetting.isDualCamera());
            showRgbCamera(cameraSetting.getRgbCameraId(), cameraSetting.getRgbCameraParam());
            showIrCamera(cameraSetting.getIrCameraId(), cameraSetting.getIrCameraParam());
        }
    }

    /**
     * Does nothing before onCreateView has found the view. A null config shows placeholder text
     * instead of a formatted config.
     */
    private void showCalibration(CalibrationConfig config) {
        if (calibration != null) {
            if (config != null) {
                calibration.setText(config.format());
            } else {
                calibration.setText("空");
            }
        }
    }

    /**
     * Skipped before the view exists. The text is "ID：" followed by the ID, a full-width comma and
     * the parameter's own format; for example, ID 1 gives "ID：1，" plus the formatted parameters.
     * cameraParam must not be null, because format() is called on it.
     */
    private void showIrCamera(int cameraId, CameraParam cameraParam) {
        if (irCamera != null) {
            irCamera.setText(String.format(Locale.CHINA, "ID：%d，%s", cameraId, cameraParam.format()));
        }
    }

    private void showRgbCamera(int cameraId, CameraParam cameraParam) {
        if (rgbCamera != null) {
            rgbCamera.setText(String.format(Locale.CHINA, "ID：%d，%s", cameraId, cameraParam.format()));
        }
    }

    /**
     * Only cameraType is null-checked, because the four section views are found in the same
     * onCreateView and so are set whenever it is. Single mode uses GONE, so the hidden IR and
     * calibration sections take up no space.
     */
    private void showIsDualCamera(boolean isDualCamera) {
        if (cameraType != null) {
            if (isDualCamera) {
                cameraType.setText("双目摄像头");
                irCameraLayout.setVisibility(View.VISIBLE);
                irCameraTitle.setVisibility(View.VISIBLE);
                calibrationLayout.setVisibility(View.VISIBLE);
                calibrationTitle.setVisibility(View.VISIBLE);
            } else {
                cameraType.setText("单目摄像头");
                irCameraLayout.setVisibility(View.GONE);
                irCameraTitle.setVisibility(View.GONE);
                calibrationLayout.setVisibility(View.GONE);
                calibrationTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_camera_config_piece;
    }
}
