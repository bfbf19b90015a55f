/*
 * Confirmation panel with three checkboxes whose choices are captured as "1" or "0" strings when
 * OK is pressed. initView wires the views during onCreateView, after the superclass call, using
 * the layout given by layout(). Cancel closes the piece with no result. OK first stores the three
 * flags in public fields and then removes the piece with Result.OK, so whoever handles that result
 * can read them.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.submit_check_result;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

public class SubmitCheckResultPiece extends GuiPiece {
    /**
     * These stay null until OK is pressed and are not touched on cancel.
     */
    public String containAllotAsset;
    public String allUserCheckStock;
    public String useHandStock;

    private CheckBox cbContainAllotAsset;
    private CheckBox cbAllUserCheckStock;
    private CheckBox cbUseHandStock;
    private TextView cancel;
    private TextView ok;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
    }

    private void initView() {
        cbContainAllotAsset = (CheckBox) findViewById(R.id.cb_add_new_stock_contain_allot_asset);
        cbAllUserCheckStock = (CheckBox) findViewById(R.id.cb_add_new_stock_all_user_check_stock);
        cbUseHandStock = (CheckBox) findViewById(R.id.cb_add_new_stock_use_hand_check_stock);
        cancel = (TextView) findViewById(R.id.tv_confirm_piece_cancel);
        ok = (TextView) findViewById(R.id.tv_confirm_piece_ok);

        cancel.setOnClickListener(v -> {
            remove();
        });

        ok.setOnClickListener(v -> {
            // A checked box maps to "1", an unchecked one to "0"; for example, ticking only the
            // first box gives 1, 0, 0.
            containAllotAsset = cbContainAllotAsset.isChecked() ? "1" : "0";
            allUserCheckStock = cbAllUserCheckStock.isChecked() ? "1" : "0";
            useHandStock = cbUseHandStock.isChecked() ? "1" : "0";
            remove(Result.OK);
        });
    }

    @Override
    public int layout() {
        return R.layout.piece_submit_check_result;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
