/*
 * Pop-up menu for picking a replenish type. Each option closes the piece and reports its choice to
 * the opener.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

/**
 * 选择补卡类型
 * Filename: ChooseReplenishTypePiece
 */
public class ChooseReplenishTypePiece extends GuiPiece {

    private TextView tv_choose_type_normalreplenish;
    private TextView tv_choose_type_overtimereplenish;
    private TextView tv_choose_type_cancel;

    @Override
    public int layout() {
        return R.layout.choose_replenish_type_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        tv_choose_type_normalreplenish = findViewById(R.id.tv_choose_type_normalreplenish);
        // Normal replenish returns Result.OK with the extra value 0.
        tv_choose_type_normalreplenish.setOnClickListener(view -> remove(Result.OK, 0));
        tv_choose_type_overtimereplenish = findViewById(R.id.tv_choose_type_overtimereplenish);
        tv_choose_type_overtimereplenish.setOnClickListener(view -> {
            // Overtime replenish also returns Result.OK, with the extra value 1. The opener must
            // tell the two apart by this value, because both share the same result.
            remove(Result.OK, 1);
        });
        tv_choose_type_cancel = findViewById(R.id.tv_choose_type_cancel);
        // Cancel returns Result.CANCEL with no extra value.
        tv_choose_type_cancel.setOnClickListener(view -> remove(Result.CANCEL));
    }
}
