/*
 * A back-button screen added to the main display (box 0) while the camera setting piece is shown
 * on another display. Tapping the button ends the whole camera setting use case, just like the
 * setting piece's own back button, and removeCameraSettingUi removes this piece along with it.
 */
package com.syvotro.android.face.camera_setting.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.camera_setting.CameraSettingUseCase;
import com.syvotro.android.face.face_engine.R;

public class DefaultMainDisplayCameraSettingUi extends GuiPiece {

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        findViewById(R.id.face_engine_library_camera_config_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraSettingUseCase.getInstance().finish();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_default_main_display_camera_config;
    }
}
