/*
 * Shows the phone number keypad as a single shared GuiPiece. onShown wires digits 0–9 to
 * KeyboardUseCase.input, delete to remove the last entry, and confirm to confirm. Unlike the ID
 * card keypad, it has no "x" key and no long-press clear, and it reports itself as exclusive. The
 * use case must be set before any key is tapped. enableConfirm and disableConfirm need confirm,
 * which exists only after onShown.
 */
package com.syvotro.android.face.face_engine.verify_identity.keyboard.ui;

import android.view.View;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;

public class PhoneKeyboardPiece extends GuiPiece {

    /**
     * Created lazily by getInstance and shared from then on.
     */
    private static PhoneKeyboardPiece instance;

    public static PhoneKeyboardPiece getInstance() {
        if (instance == null) {
            instance = new PhoneKeyboardPiece();
        }
        return instance;
    }

    private PhoneKeyboardPiece() { }

    private TextView confirm;

    private TextView numZero;
    private TextView numOne;
    private TextView numTwo;
    private TextView numThree;
    private TextView numFour;
    private TextView numFive;
    private TextView numSix;
    private TextView numSeven;
    private TextView numEight;
    private TextView numNine;

    private View delete;

    private KeyboardUseCase keyboardUseCase;

    @Override
    public void onShown() {
        super.onShown();
        // Each listener calls keyboardUseCase at tap time, so a null use case fails only when a
        // key is pressed.
        numZero = (TextView) view.findViewById(R.id.digit_zero);
        numZero.setOnClickListener(v -> {
            keyboardUseCase.input("0");
        });
        numOne = (TextView) view.findViewById(R.id.digit_one);
        numOne.setOnClickListener(v -> {
            keyboardUseCase.input("1");
        });
        numTwo = (TextView) view.findViewById(R.id.digit_two);
        numTwo.setOnClickListener(v -> {
            keyboardUseCase.input("2");
        });
        numThree = (TextView) view.findViewById(R.id.digit_three);
        numThree.setOnClickListener(v -> {
            keyboardUseCase.input("3");
        });
        numFour = (TextView) view.findViewById(R.id.digit_four);
        numFour.setOnClickListener(v -> {
            keyboardUseCase.input("4");
        });
        numFive = (TextView) view.findViewById(R.id.digit_five);
        numFive.setOnClickListener(v -> {
            keyboardUseCase.input("5");
        });
        numSix = (TextView) view.findViewById(R.id.digit_six);
        numSix.setOnClickListener(v -> {
            keyboardUseCase.input("6");
        });
        numSeven = (TextView) view.findViewById(R.id.digit_seven);
        numSeven.setOnClickListener(v -> {
            keyboardUseCase.input("7");
        });
        numEight = (TextView) view.findViewById(R.id.digit_eight);
        numEight.setOnClickListener(v -> {
            keyboardUseCase.input("8");
        });
        numNine = (TextView) view.findViewById(R.id.digit_nine);
        numNine.setOnClickListener(v -> {
            keyboardUseCase.input("9");
        });

        delete = view.findViewById(R.id.delete);
        // Only a single tap is handled, so each press deletes one entry; there is no clear gesture
        // here.
        delete.setOnClickListener(v -> {
            keyboardUseCase.delete();
        });

        confirm = (TextView) view.findViewById(R.id.confirm_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUseCase.confirm();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_phone_number_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    /**
     * Requires onShown to have run first, otherwise confirm is null.
     */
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
