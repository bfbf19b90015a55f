/*
 * Shows a two-choice picker with a tip line and returns the index of the chosen option. Tapping an
 * option stores 0 or 1 in selectedOption and recolors both labels. Confirm removes the piece with
 * Result.OK and that index, and cancel removes it with Result.CANCEL and no value.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

/**
 * 选择选项配置
 */
public class SelectedOptionsPiece extends GuiPiece {
    private TextView optionTitle;
    private TextView option1;
    private TextView option2;
    private TextView optionConfirm;
    private View optionCancel;

    private String optionTip;
    private String optionName1;
    private String optionName2;
    /**
     * Defaults to 0, so the first option starts highlighted, and confirming without a tap returns
     * 0.
     */
    private int selectedOption;

    public SelectedOptionsPiece(String optionTip, String optionName1, String optionName2) {
        this.optionTip = optionTip;
        this.optionName1 = optionName1;
        this.optionName2 = optionName2;
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        super.onCreateView(root, context);
        option1 = findViewById(R.id.tv_option_name1);
        option2 = findViewById(R.id.tv_option_name2);
        optionTitle = findViewById(R.id.tv_option_tip);
        optionConfirm = findViewById(R.id.tv_options_confirm);
        optionCancel = findViewById(R.id.img_option_cancel);

        optionTitle.setText(optionTip);
        option1.setText(optionName1);
        option2.setText(optionName2);

        option1.setOnClickListener(view -> {
            selectedOption = 0;
            selectedOption();
        });
        option2.setOnClickListener(view -> {
            selectedOption = 1;
            selectedOption();
        });

        optionConfirm.setOnClickListener(view -> {
            remove(Result.OK, selectedOption);
        });

        optionCancel.setOnClickListener(view -> {
            remove(Result.CANCEL);
        });

        // This first call paints the default choice before the user taps anything.
        selectedOption();
    }

    /**
     * The chosen label gets the highlight color and the other turns black. Any value other than 0
     * highlights the second option.
     */
    private void selectedOption() {
        if (selectedOption == 0) {
            option1.setTextColor(Color.parseColor("#FFAD33"));
            option2.setTextColor(Color.parseColor("#000000"));
        } else {
            option1.setTextColor(Color.parseColor("#000000"));
            option2.setTextColor(Color.parseColor("#FFAD33"));
        }
    }

    @Override
    public int layout() {
        return R.layout.selected_options_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
