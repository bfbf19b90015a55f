/*
 * Settings screen with a back button in the header and two entries, each of which opens another
 * piece on box 0 of the Boxes singleton. Choosing to change company first shows a ConfirmPiece. On
 * OK, it opens SearchCompanyPiece and then closes itself with Result.OK. The VPN entry opens
 * VpnSettingPiece with its reset mode turned off. initView must run before initListener, because
 * the listeners attach to views that initView looks up and stores in fields.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.login_setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.search_company.ui.SearchCompanyPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

public class LoginSettingPiece extends GuiPiece {
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private LinearLayout ll_login_setting_piece_change_code;
    private LinearLayout ll_login_setting_piece_vpn;

    @Override
    public int layout() {
        return R.layout.login_setting_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initListener();
    }

    private void initView() {
        // The top spacer view is given the status bar height, so the header content starts below
        // the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("设置");
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The header back button just removes this piece, with no result.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        ll_login_setting_piece_change_code = (LinearLayout) findViewById(R.id.ll_login_setting_piece_change_code);
        ll_login_setting_piece_vpn = (LinearLayout) findViewById(R.id.ll_login_setting_piece_vpn);
    }

    private void initListener() {
        ll_login_setting_piece_change_code.setOnClickListener(v -> {
            // The confirm dialog's callback receives its result. Only Result.OK goes on to switch
            // company; any other result leaves this settings screen open.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece(
                    "确定要退出当前企业重新切换吗？", "", 1, "取消", "我要切换"
            ), ((result, piece) -> {
                if (result == Result.OK) {
                    // The company search piece is added first, and then this piece removes itself,
                    // passing Result.OK to its caller.
                    Boxes.getInstance().getBox(0).add(new SearchCompanyPiece());
                    remove(Result.OK);
                }
            }));
        });

        ll_login_setting_piece_vpn.setOnClickListener(v -> {
            // Passing false means the VPN screen neither clears the stored credentials nor opens
            // LoginPiece when it closes.
            Boxes.getInstance().getBox(0).add(new VpnSettingPiece(false));
        });
    }
}
