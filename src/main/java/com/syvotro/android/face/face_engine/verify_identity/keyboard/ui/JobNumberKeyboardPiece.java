package com.syvotro.android.face.face_engine.verify_identity.keyboard.ui;

import android.view.View;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;

/**
 * Digit keyboard for job numbers, on the phone keyboard's layout. One shared instance;
 * keyboardUseCase must be set before any key is tapped.
 */
public class JobNumberKeyboardPiece extends GuiPiece {

    private static final int[] DIGIT_IDS = {
            R.id.digit_zero, R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four,
            R.id.digit_five, R.id.digit_six, R.id.digit_seven, R.id.digit_eight, R.id.digit_nine
    };

    private static JobNumberKeyboardPiece instance;

    public static JobNumberKeyboardPiece getInstance() {
        if (instance == null) {
            instance = new JobNumberKeyboardPiece();
        }
        return instance;
    }

    private JobNumberKeyboardPiece() {
    }

    private TextView confirm;

    private KeyboardUseCase keyboardUseCase;

    @Override
    public void onShown() {
        super.onShown();
        for (int digit = 0; digit < DIGIT_IDS.length; digit++) {
            final String input = String.valueOf(digit);
            view.findViewById(DIGIT_IDS[digit]).setOnClickListener(v -> keyboardUseCase.input(input));
        }
        View delete = view.findViewById(R.id.delete);
        delete.setOnClickListener(v -> keyboardUseCase.delete());
        // confirm is assigned only here, so enableConfirm and disableConfirm need a shown piece.
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        confirm.setOnClickListener(v -> keyboardUseCase.confirm());
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_phone_number_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    public void enableConfirm() {
        confirm.setEnabled(true);
    }

    public void disableConfirm() {
        confirm.setEnabled(false);
    }

    public void setKeyboardUseCase(KeyboardUseCase keyboardUseCase) {
        this.keyboardUseCase = keyboardUseCase;
    }
}
