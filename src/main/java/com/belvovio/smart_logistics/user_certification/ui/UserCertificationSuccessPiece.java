/*
 * Confirmation screen shown after certification succeeds; its finish button adds a main screen to
 * box 0 and removes this one.
 */
package com.belvovio.smart_logistics.user_certification.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.MainPiece;

public class UserCertificationSuccessPiece extends GuiPiece {
    private TextView tvFinish;
    @Override
    public boolean back() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.user_certification_success_piece;
    }

    @Override
    public void onCreateView(ViewGroup view, Context context) {
        super.onCreateView(view, context);
        initView();
        initListener();
    }

    private void initView() {
        // Must run before initListener, which attaches the click listener to this view.
        tvFinish = (TextView) findViewById(R.id.tv_user_certification_success_piece_finish);
    }

    private void initListener() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is added before this one is removed, the same order the
                // certification screen uses when it hands over to this one.
                Boxes.getInstance().getBox(0).add(new MainPiece(true));
                remove();
            }
        });
    }
}
