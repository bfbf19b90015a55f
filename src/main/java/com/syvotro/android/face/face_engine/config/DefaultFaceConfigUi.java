/*
 * Screen piece for tuning face-check thresholds. show stores the current minimum light, maximum
 * light, light contrast and blur values, then adds the piece to a Box. onShown binds four sliders
 * to those values and passes every change to FaceConfigUseCase, which persists it. The two light
 * sliders bound each other so the minimum stays below the maximum. Buttons close the screen, start
 * calibration through CalibrationManager and open camera settings, and their results are not used
 * here. showIrConfig writes text only once the views exist.
 */
package com.syvotro.android.face.face_engine.config;

import android.view.View;
import android.widget.TextView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.camera_setting.CameraSetting;
import com.syvotro.android.face.camera_setting.CameraSettingCallback;
import com.syvotro.android.face.camera_setting.CameraSettingUseCase;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationCallback;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationConfig;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationManager;
import com.syvotro.android.slide_control.SlideView;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.Locale;

public class DefaultFaceConfigUi extends GuiPiece implements FaceConfigUi {
    /**
     * Container the piece is added to. If it is null at show time, box 0 from Boxes is used.
     */
    private Box box;
    /**
     * Values captured by show and applied to the sliders in onShown, so show must set them before
     * the piece appears.
     */
    private int minLight;
    private int maxLight;
    private int maxLightContrast;
    private float maxFaceBlurPercent;
    /**
     * Null until onShown, so showIrConfig called earlier does nothing.
     */
    private TextView irCameraConfig;

    public DefaultFaceConfigUi(Box box) {
        this.box = box;
    }

    /**
     * Used by FaceConfigUseCase when no UI is supplied. The box is then chosen in show.
     */
    public DefaultFaceConfigUi() {
    }

    @Override
    public void onShown() {
        super.onShown();
        // The back button asks the use case to stop. That ends by calling stop on this piece,
        // which removes it.
        findViewById(R.id.face_engine_library_face_config_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceConfigUseCase.getInstance().stop();
            }
        });
        final SlideView minLightSlideView = (SlideView) findViewById(R.id.face_engine_library_face_config_light_config_min_slide_view);
        final SlideView maxLightSlideView = (SlideView) findViewById(R.id.face_engine_library_face_config_light_config_max_slide_view);
        final SlideView maxLightContrastSlideView = (SlideView) findViewById(R.id.face_engine_library_face_config_light_contrast_slide_view);
        final SlideView faceBlurSlideView = (SlideView) findViewById(R.id.face_engine_library_face_config_blur_slide_view);
        // Sets the starting ranges. For example, with min 70 and max 210, the min slider spans
        // 0..209 and the max slider spans 211..255, so the two cannot cross.
        minLightSlideView.setValue(minLight);
        maxLightSlideView.setValue(maxLight);
        minLightSlideView.setMinValue(0);
        minLightSlideView.setMaxValue(maxLight - 1);
        maxLightSlideView.setMinValue(minLight + 1);
        maxLightSlideView.setMaxValue(255);
        maxLightContrastSlideView.setValue(maxLightContrast);
        // 255 matches the upper clamp in FaceConfigStorage.
        maxLightContrastSlideView.setMaxValue(255);
        // Blur is set as the stored fraction, which storage keeps within 0..1. No range is set for
        // this slider here.
        faceBlurSlideView.setValue(maxFaceBlurPercent);
        minLightSlideView.setCallback(new SlideView.Callback() {
            @Override
            public void onPercentChange(float percent, float value) {
                // Keeps the max slider above the new minimum. The use case also rejects a minimum
                // that is not below the stored maximum.
                maxLightSlideView.setMinValue(value + 1);
                // The cast truncates the float value, so 69.8 is saved as 69.
                FaceConfigUseCase.getInstance().changeMinimumLight((int) value);
            }
        });
        maxLightSlideView.setCallback(new SlideView.Callback() {
            @Override
            public void onPercentChange(float percent, float value) {
                // Mirror of the minimum callback: keeps the min slider below the new maximum
                // before persisting it.
                minLightSlideView.setMaxValue(value - 1);
                FaceConfigUseCase.getInstance().changeMaximumLight((int) value);
            }
        });
        maxLightContrastSlideView.setCallback(new SlideView.Callback() {
            @Override
            public void onPercentChange(float percent, float value) {
                FaceConfigUseCase.getInstance().changeMaxLightContrast((int) value);
            }
        });
        faceBlurSlideView.setCallback(new SlideView.Callback() {
            @Override
            public void onPercentChange(float percent, float value) {
                FaceConfigUseCase.getInstance().changeMaxFaceBlur(value);
            }
        });


        // Kept in a field so later showIrConfig calls can update it.
        irCameraConfig = (TextView) findViewById(R.id.face_engine_library_face_config_ir_camera_value);
        findViewById(R.id.face_engine_library_face_config_ir_camera_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts calibration with the activity context. Both callbacks are empty, so this
                // piece ignores the result.
                CalibrationManager.getInstance().requestStart(Activities.getInstance().getContext(), new CalibrationCallback() {

                    @Override
                    public void onFinished(CalibrationConfig calibrationConfig) {

                    }

                    @Override
                    public void onCanceled() {
                    }
                });
            }
        });

        findViewById(R.id.face_engine_library_face_config_camera_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens camera settings. The finished callback does nothing, so any result is not
                // shown here.
                CameraSettingUseCase.getInstance().start(new CameraSettingCallback() {

                    @Override
                    public void onFinished(CameraSetting config) {
                    }
                });
            }
        });

    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_face_config_piece;
    }

    @Override
    public void show(int minLight, int maxLight, int maxLightContrast, float maxFaceBlurPercent) {
        this.minLight = minLight;
        this.maxLight = maxLight;
        this.maxLightContrast = maxLightContrast;
        this.maxFaceBlurPercent = maxFaceBlurPercent;
        if (box == null) {
            box = Boxes.getInstance().getBox(0);
        }
        box.add(this);
    }

    @Override
    public void showIrConfig(float leftRightK, float leftRightB, float topBottomK, float topBottomB) {
        if (irCameraConfig != null) {
            // Locale.CHINA fixes the number format, and %f prints six decimals, so 0.5 appears as
            // 0.500000.
            irCameraConfig.setText(String.format(Locale.CHINA, "left_right_k:%f,left_right_b:%f,top_bottom_k:%f,top_bottom_b:%f", leftRightK, leftRightB, topBottomK, topBottomB));
        }

    }

    @Override
    public void showIrConfig(CalibrationConfig calibrationConfig) {
        if (irCameraConfig != null) {
            if (calibrationConfig != null) {
                // Uses the config's own format. A null config shows a placeholder string instead.
                irCameraConfig.setText(calibrationConfig.format());
            } else {
                irCameraConfig.setText("无");
            }

        }
    }

    @Override
    public void stop() {
        remove();
    }
}
