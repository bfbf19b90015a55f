/*
 * Default calibration screen, added as a GuiPiece to the given Box. When shown, it looks up its
 * views, routes both the back button and system back to CalibrationManager.requestStop, and hands
 * the preview container to the manager. showMessage depends on onShown having run first.
 * Destroying the piece destroys every camera in the shared CameraPool before the base teardown.
 */
package com.syvotro.android.face.rgb_ir_calibration.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationManager;
import com.melvenex.canteen.camera.CameraPool;

public class DefaultCalibrationUi extends GuiPiece implements CalibrationUi {

    private Box box;
    private FrameLayout previewParent;
    private TextView resultTextView;

    public DefaultCalibrationUi(Box box) {
        this.box = box;
    }

    @Override
    public void showUi() {
        box.add(this);
    }

    @Override
    public void removeUi() {
        remove();
    }

    @Override
    public void showMessage(String message) {
        // resultTextView is set only in onShown, so a call before the piece is shown throws
        // NullPointerException.
        resultTextView.setText(message);
    }

    @Override
    public void onShown() {
        super.onShown();
        resultTextView = (TextView) findViewById(R.id.result_text_view);
        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalibrationManager.getInstance().requestStop();
            }
        });
        previewParent = (FrameLayout) findViewById(R.id.preview_parent);
        CalibrationManager.getInstance().onPreviewParentReady(previewParent);
    }

    @Override
    public void onDestroy() {
        // destroyAll acts on the whole shared pool, not only on cameras this screen used.
        CameraPool.getInstance().destroyAll();
        super.onDestroy();
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_calibration_start_piece;
    }

    /**
     * Back always asks the manager to stop and reports the press as consumed.
     */
    @Override
    public boolean consumeBack() {
        CalibrationManager.getInstance().requestStop();
        return true;
    }
}
