/*
 * Provides one lazily created GUI piece for the identity-verification screen. It shows a back
 * button, a description, a horizontal row of entered digits, a countdown text, and a "keyboard"
 * sub-box that holds one of three keyboard pieces. The instance persists, so its fields carry over
 * between showings. The use case and type must be set before the piece is shown, because onShown
 * reads both. The digit and countdown methods rely on views looked up in onShown, and the confirm
 * toggles rely on the keyboardType stored by showKeyboardUi.
 */
package com.syvotro.android.face.face_engine.verify_identity.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.verify_identity.BaseVerifyFaceUseCase;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.ui.IdCardKeyboardPiece;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.ui.JobNumberKeyboardPiece;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.ui.PhoneKeyboardPiece;

import java.util.List;

public class VerifyIdentityPiece extends GuiPiece {

    private static VerifyIdentityPiece instance;

    private VerifyIdentityType verifyIdentityType;
    private BaseVerifyFaceUseCase verifyFaceUseCase;
    private Box keyboardBox;
    private KeyboardType keyboardType;
    private RecyclerView numberRecyclerView;
    private TextView countDownTimeView;
    private NumberAdapter numberAdapter;

    private VerifyIdentityPiece() {
        addKeyboardSubBox();
    }

    /**
     * The piece is created on the first call and reused after that, so the keyboard sub-box is
     * registered only once.
     */
    public static VerifyIdentityPiece getInstance() {
        if (instance == null) {
            instance = new VerifyIdentityPiece();
        }
        return instance;
    }

    public void setVerifyIdentityType(VerifyIdentityType verifyIdentityType) {
        this.verifyIdentityType = verifyIdentityType;
    }

    /**
     * The "keyboard" sub-box is bound to a view id. keyboardBox stays null until the framework
     * calls onBoxCreated, and until then showKeyboardUi adds no keyboard.
     */
    private void addKeyboardSubBox() {
        addSubBox(
                "keyboard",
                new GuiSubBoxDelegate(R.id.keyboard_display_view_screen) {
                    @Override
                    public void onBoxCreated(Box box) {
                        super.onBoxCreated(box);
                        keyboardBox = box;
                    }
                }
        );
    }

    @Override
    public void onShown() {
        super.onShown();
        View back = view.findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does not remove the piece itself; it asks the use case to stop
                // verification.
                verifyFaceUseCase.requestStopVerify();
            }
        });
        TextView descriptionTextView = view.findViewById(R.id.desc_one);
        descriptionTextView.setText(verifyIdentityType.getDescription());
        numberRecyclerView = view.findViewById(R.id.number_recyclerView);
        // A change duration of zero makes digit updates redraw at once, with no crossfade
        // animation.
        numberRecyclerView.getItemAnimator().setChangeDuration(0L);
        final LinearLayoutManager numberLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter's capacity comes from the identity type's max number. The adapter is
        // attached to the list later, in showInputDigits.
        numberAdapter = new NumberAdapter(verifyIdentityType.getMaxNumber());
        numberRecyclerView.setLayoutManager(numberLayoutManager);
        countDownTimeView = view.findViewById(R.id.time_view);
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox guiBox) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_verify_identity_piece;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    public void showInputDigits(List<String> digits) {
        // The adapter is attached and fully refreshed on each call, and the list then scrolls so
        // the newest digit is visible. For example, with 5 digits it scrolls to index 4.
        numberRecyclerView.setAdapter(numberAdapter);
        numberAdapter.setNumbers(digits);
        numberAdapter.notifyDataSetChanged();
        numberRecyclerView.scrollToPosition(digits.size() - 1);
    }

    public void updateCountDownTime(String countDownTime) {
        // Before the first onShown the view does not exist yet, so the update is dropped.
        if (countDownTimeView != null) {
            countDownTimeView.setText(countDownTime);
        }
    }

    public void showKeyboardUi(KeyboardUseCase keyboardUseCase, KeyboardType keyboardType) {
        // The type is stored even when keyboardBox is null, so the later confirm toggles still
        // pick this type's keyboard piece.
        this.keyboardType = keyboardType;
        if (keyboardBox != null) {
            // Each case gives the keyboard singleton the use case before adding it, so the
            // keyboard has it when it is shown.
            switch (keyboardType) {
                case Phone:
                    PhoneKeyboardPiece.getInstance().setKeyboardUseCase(keyboardUseCase);
                    keyboardBox.add(PhoneKeyboardPiece.getInstance());
                    break;
                case IdCard:
                    IdCardKeyboardPiece.getInstance().setKeyboardUseCase(keyboardUseCase);
                    keyboardBox.add(IdCardKeyboardPiece.getInstance());
                    break;
                case JobNumber:
                    JobNumberKeyboardPiece.getInstance().setKeyboardUseCase(keyboardUseCase);
                    keyboardBox.add(JobNumberKeyboardPiece.getInstance());
                    break;
            }
        }
    }

    public void enableKeyboardConfirm() {
        // The switch uses the type from the most recent showKeyboardUi call.
        switch (keyboardType) {
            case Phone:
                PhoneKeyboardPiece.getInstance().enableConfirm();
                break;
            case IdCard:
                IdCardKeyboardPiece.getInstance().enableConfirm();
                break;
            case JobNumber:
                JobNumberKeyboardPiece.getInstance().enableConfirm();
                break;
        }
    }

    public void disableKeyboardConfirm() {
        switch (keyboardType) {
            case Phone:
                PhoneKeyboardPiece.getInstance().disableConfirm();
                break;
            case IdCard:
                IdCardKeyboardPiece.getInstance().disableConfirm();
                break;
            case JobNumber:
                JobNumberKeyboardPiece.getInstance().disableConfirm();
                break;
        }
    }

    public void setVerifyFaceUseCase(BaseVerifyFaceUseCase verifyFaceUseCase) {
        this.verifyFaceUseCase = verifyFaceUseCase;
    }

    public void hideTimeout() {
        // Visibility changes only when it differs from the current state. GONE also frees the
        // view's space in the layout.
        if (countDownTimeView != null && countDownTimeView.getVisibility() == View.VISIBLE) {
            countDownTimeView.setVisibility(View.GONE);
        }
    }

    public void showTimeout() {
        if (countDownTimeView != null && countDownTimeView.getVisibility() != View.VISIBLE) {
            countDownTimeView.setVisibility(View.VISIBLE);
        }
    }
}
