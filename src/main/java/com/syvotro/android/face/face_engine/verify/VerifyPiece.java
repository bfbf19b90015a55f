/*
 * Shows the face-verification preview: circle images, a CardView, a countdown, an instruction
 * text, a title and a back button. setVerifyPreviewUiConfig must be called before onShown, which
 * binds the views, applies the config's visibility flags and schedules resizeCircles followed by
 * handing previewParent to FaceEngines. Callers then drive the public show, hide and text methods;
 * all but startFaceAnimation do nothing until onShown has bound their views. remove(boolean)
 * decides whether onDestroy reports a removed preview or asks FaceEngines to stop verification.
 */
package com.syvotro.android.face.face_engine.verify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.Table;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.FacePosition;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.List;

public class VerifyPiece extends GuiPiece {

    /**
     * Created in onShown around the circle_4 view, so it is null before then.
     */
    private RotationAnimUtil circleAnimation;
    private TextView instructionTextView;

    private TextView countDownTextView;

    private View titleView;

    private View backButton;

    private VerifyPreviewUiConfig verifyPreviewUiConfig;

    /**
     * Set by remove(boolean), read and cleared in onDestroy.
     */
    private boolean isFromStateMachine;

    @Override
    public int layout() {
        return R.layout.face_engine_library_verify_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
        titleView = findViewById(R.id.recognition_tittle);
        // resizeCircles runs in a task given to the ui executor, and previewParent is passed to
        // FaceEngines from a second task queued only from inside the first, so it is handed over
        // after the circles are resized.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                resizeCircles();
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup previewParent = (ViewGroup) findViewById(R.id.previewParent);
                        FaceEngines.getInstance().setVerifyUiPreviewParent(previewParent);
                    }
                });

            }
        });
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceEngines.getInstance().requestBack();
            }
        });
        countDownTextView = (TextView) findViewById(R.id.face_engine_library_verify_piece_second);
        instructionTextView = (TextView) findViewById(R.id.content);
        View view = findViewById(R.id.face_engine_library_verify_piece_circle_4);
        // 3000 ms per animation cycle.
        circleAnimation = new RotationAnimUtil(view, R.anim.face_engine_library_verify_piece_middle_circle_anim, 3000);

        // The config is used without a null check, so it must be set before the piece is shown;
        // the flags are applied only after the views above are bound, since the show and hide
        // helpers skip null views.
        if (verifyPreviewUiConfig.isShowBackButton()) {
            showBackButton();
        } else {
            hideBackButton();
        }

        if (verifyPreviewUiConfig.isShowCountdown()) {
            showTimeoutView();
        } else {
            hideTimeoutView();
        }

        if (verifyPreviewUiConfig.isShowTitle()) {
            showTitle();
        } else {
            hideTitle();
        }
    }

    /**
     * Chooses the circle images and visibility by whether the piece sits in a root box, then sizes
     * the circles and CardView from the hosting GuiTable's view.
     */
    protected void resizeCircles() {
        View backgroundImageView = findViewById(R.id.background_image_view);
        View circle5 = findViewById(R.id.face_engine_library_verify_piece_circle_5);
        ImageView circle4 = (ImageView) findViewById(R.id.face_engine_library_verify_piece_circle_4);
        ImageView circle3 = (ImageView) findViewById(R.id.face_engine_library_verify_piece_circle_3);
        View circle2 = findViewById(R.id.face_engine_library_verify_piece_circle_2);
        View circle1 = findViewById(R.id.face_engine_library_verify_piece_circle_1);
        ViewGroup parentView = null;
        Box<GuiPiece> box = getBox();
        if (box != null) {
            Table table = box.getTable();
            if (table instanceof GuiTable) {
                GuiTable guiTable = (GuiTable) table;
                parentView = guiTable.getView();
            }

            // A box not among Boxes' boxes gets the reduced look: no background, circles 5, 2 and
            // 1 invisible but still taking space, and the alternate images for circles 3 and 4. A
            // null box gets the full look, as a root box does.
            if (!isRootBox(box)) {
                backgroundImageView.setVisibility(View.GONE);
                circle5.setVisibility(View.INVISIBLE);
                circle2.setVisibility(View.INVISIBLE);
                circle1.setVisibility(View.INVISIBLE);
                circle3.setImageResource(R.mipmap.face_engine_library_verify_piece_circle_3_2);
                circle4.setImageResource(R.mipmap.face_engine_library_verify_piece_circle_4_2);
            } else {
                backgroundImageView.setVisibility(View.VISIBLE);
                circle5.setVisibility(View.VISIBLE);
                circle2.setVisibility(View.VISIBLE);
                circle1.setVisibility(View.VISIBLE);
                circle3.setImageResource(R.mipmap.face_engine_library_verify_piece_circle_3);
                circle4.setImageResource(R.mipmap.face_engine_library_verify_piece_circle_4);
            }
        } else {
            backgroundImageView.setVisibility(View.VISIBLE);
            circle5.setVisibility(View.VISIBLE);
            circle2.setVisibility(View.VISIBLE);
            circle1.setVisibility(View.VISIBLE);
            circle3.setImageResource(R.mipmap.face_engine_library_verify_piece_circle_3);
            circle4.setImageResource(R.mipmap.face_engine_library_verify_piece_circle_4);
        }

        // With no GuiTable view there is no size to fit, so the layout's own sizes remain.
        if (parentView == null) {
            return;
        }

        float width = parentView.getWidth();
        float height = parentView.getHeight();
        // Both thresholds are dimension resources in whole pixels.
        float lifeCycleThresholdWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.face_engine_library_verify_piece_preview_threshold_width);
        float logicThresholdWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.face_engine_library_verify_piece_preview_threshold_width_2);
        // Scaling applies when either side of the parent is below the first threshold and uses the
        // shorter side as its base; otherwise every circle and the CardView take their fixed
        // dimension sizes.
        if (width < lifeCycleThresholdWidth || height < lifeCycleThresholdWidth) {
            float thresholdWidth = Math.min(width, height);
            // Above the second threshold all five circles scale, e.g. a base of 400 px gives
            // circle_4 452 px, circle_3 321 px (321.2 truncated) and a CardView of 267 px with
            // radius 133.8.
            if (thresholdWidth > logicThresholdWidth) {
                float r5 = 1f;
                float r4 = 1.13f;
                float r3 = 0.803f;
                float r2 = 0.721f;
                float r1 = 0.683f;
                float cardViewRatio = 0.669f;
                scaleWidth(R.id.face_engine_library_verify_piece_circle_5, thresholdWidth, r5);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_4, thresholdWidth, r4);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_3, thresholdWidth, r3);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_2, thresholdWidth, r2);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_1, thresholdWidth, r1);
                scaleCardViewWidth(R.id.cardView, thresholdWidth, cardViewRatio);
            } else {
                float r4 = 1.3f;
                float r3 = 0.932f;
                float r2 = 0.836f;
                float r1 = 0.792f;
                float cardViewRatio = 0.776f;
                setWidth(R.id.face_engine_library_verify_piece_circle_5, R.dimen.face_engine_library_verify_piece_circle_5_width);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_4, thresholdWidth, r4);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_3, thresholdWidth, r3);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_2, thresholdWidth, r2);
                scaleWidth(R.id.face_engine_library_verify_piece_circle_1, thresholdWidth, r1);
                scaleCardViewWidth(R.id.cardView, thresholdWidth, cardViewRatio);
            }
        } else {
            setWidth(R.id.face_engine_library_verify_piece_circle_5, R.dimen.face_engine_library_verify_piece_circle_5_width);
            setWidth(R.id.face_engine_library_verify_piece_circle_4, R.dimen.face_engine_library_verify_piece_circle_4_width);
            setWidth(R.id.face_engine_library_verify_piece_circle_3, R.dimen.face_engine_library_verify_piece_circle_3_width);
            setWidth(R.id.face_engine_library_verify_piece_circle_2, R.dimen.face_engine_library_verify_piece_circle_2_width);
            setWidth(R.id.face_engine_library_verify_piece_circle_1, R.dimen.face_engine_library_verify_piece_circle_1_width);
            setCardViewWidth(R.id.cardView, R.dimen.face_engine_library_verify_piece_preview_ui_width);
        }
    }

    private void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    private void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    private void scaleCardViewWidth(int viewId, float width, float ratio) {
        scaleWidth(viewId, width, ratio);
        CardView cardView = (CardView) findViewById(viewId);
        // The radius is half the untruncated scaled width, which draws the square card as a
        // circle.
        float radius = width * ratio / 2;
        cardView.setRadius(radius);
    }

    private void scaleWidth(int viewId, float width, float ratio) {
        float w = width * ratio;
        View view = findViewById(viewId);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height get the same truncated value, keeping the view square.
        layoutParams.width = (int) w;
        layoutParams.height = (int) w;
		view.setLayoutParams(layoutParams);
	}

    private void setWidth(int viewId, int dimen) {
        View view = findViewById(viewId);
        // Takes the size from a dimension resource instead of a ratio.
        int previewUiWidth = getContext().getResources().getDimensionPixelOffset(dimen);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = previewUiWidth;
        layoutParams.height = previewUiWidth;
        view.setLayoutParams(layoutParams);
    }

    private void setCardViewWidth(int viewId, int dimen) {
        setWidth(viewId, dimen);
        CardView cardView = (CardView) findViewById(viewId);
        int previewUiWidth = getContext().getResources().getDimensionPixelOffset(dimen);
        // Half the pixel size, so the square card is drawn as a circle.
        float radius = previewUiWidth / 2.0f;
        cardView.setRadius(radius);
    }

    private void hideCircleIfTooBig(float width, float height, int viewId, int dimen) {
        View view = findViewById(viewId);
        int circleScreenWidth = getContext().getResources().getDimensionPixelOffset(dimen);
        if (circleScreenWidth > width || circleScreenWidth > height) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    // box是否是根box
    private boolean isRootBox(Box<GuiPiece> box) {
        // True only if this box equals one of the boxes Boxes returns.
        List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
        for (Box<GuiPiece> aBox : boxes) {
            if (box.equals(aBox)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Removal through remove(true) only reports back; any other destruction asks FaceEngines
        // to stop verification.
        if (isFromStateMachine) {
            FaceEngines.getInstance().onPreviewRemoved();
        } else {
            FaceEngines.getInstance().requestStopVerify();
        }
        // Cleared so a later destruction without remove(true) takes the other branch.
        isFromStateMachine = false;
        super.onDestroy();
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean back() {
        return false;
    }

    public void stopFaceAnimation() {
        if (circleAnimation != null) {
            circleAnimation.stop();
        }
    }

    /**
     * Runs the rotation only when at least one face position is given; a null or empty list leaves
     * the animation as it is. circleAnimation must already exist, so onShown has to have run.
     */
    public void startFaceAnimation(List<FacePosition> facePositions) {
        if (facePositions != null && facePositions.size() > 0) {
            circleAnimation.start();
        }
    }

    public void showInstruction(final String text) {
        // Text sent before onShown binds the view is dropped, not saved.
        if (instructionTextView != null) {
            instructionTextView.setText(text);
        }
    }

    public void updateCountDownTime(String time) {
        if (countDownTextView != null) {
            countDownTextView.setText(time);
        }
    }

    public void showBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    public void hideTimeoutView() {
        if (countDownTextView != null) {
            countDownTextView.setVisibility(View.GONE);
        }
    }

    public void showTimeoutView() {
        if (countDownTextView != null) {
            countDownTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setVerifyPreviewUiConfig(VerifyPreviewUiConfig verifyPreviewUiConfig) {
        this.verifyPreviewUiConfig = verifyPreviewUiConfig;
    }

    /**
     * The flag is stored before remove() so it is in place when onDestroy reads it.
     */
    public void remove(boolean fromStateMachine) {
        this.isFromStateMachine = fromStateMachine;
        remove();
    }

}
