/*
 * Shows the ID card keypad as a single shared GuiPiece. Each time it is shown, onShown looks up
 * its keys in the inflated view and wires them to KeyboardUseCase. Digits 0–9 and "x" go to input,
 * a tap on delete removes one entry, a long press clears all, and confirm calls confirm.
 * setKeyboardUseCase must be called before any key is tapped, because the listeners read that
 * field at tap time. enableConfirm and disableConfirm work only after onShown has assigned
 * confirm.
 */
package com.syvotro.android.face.face_engine.verify_identity.keyboard.ui;

import android.view.View;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardUseCase;

public class IdCardKeyboardPiece extends GuiPiece {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor blocks
     * other instances.
     */
    private static IdCardKeyboardPiece instance;

    public static IdCardKeyboardPiece getInstance() {
        if (instance == null) {
            instance = new IdCardKeyboardPiece();
        }
        return instance;
    }

    private IdCardKeyboardPiece() {
    }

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
    private TextView numX;

    private View delete;

    private KeyboardUseCase keyboardUseCase;


    @Override
    public void onShown() {
        super.onShown();
        // view comes from GuiPiece; the IDs looked up here must exist in the layout that layout
        // returns.
        confirm = (TextView) view.findViewById(R.id.confirm_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUseCase.confirm();
            }
        });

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
        numX = (TextView) view.findViewById(R.id.digit_x);
        numX.setOnClickListener(v -> {
            // Sends a lowercase "x", matching the IdCard rule that letters are lowercase.
            keyboardUseCase.input("x");
        });

        delete = view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUseCase.delete();
            }
        });
        // Returning true consumes the long press, so the tap listener does not also delete one
        // entry after clear.
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                keyboardUseCase.clear();
                return true;
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_id_card_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    /**
     * Throws a NullPointerException if called before onShown has assigned confirm.
     */
    public void enableConfirm() {
        confirm.setEnabled(true);
    }

    public void disableConfirm() {
        confirm.setEnabled(false);
    }

    /**
     * The listeners wired in onShown read this field on each tap, so replacing it redirects later
     * keys.
     */
    public void setKeyboardUseCase(KeyboardUseCase keyboardUseCase) {
        this.keyboardUseCase = keyboardUseCase;
    }
}
