/*
 * Hosts the asset approval screen: a header with back and home actions, a spacer sized to the
 * status bar, today's date, and a sliding tab bar. The tab bar sits over a view pager holding two
 * AssetApprovalListPiece instances, typeFlag 1 under the first title and 2 under the second. The
 * piece registers itself with the shared AppContext title port in initView and removes itself in
 * onDestroy. Its updateMsgNum puts badge counts on the tabs, which is how the pending list's total
 * appears on tab 0.
 */
package com.belvovio.smart_logistics.asset_approval.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor.SetClockinDetailTitleOutputPort;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

import java.util.Date;

public class AssetApprovalMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {
    private String title;
    private View view_main_top;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_asset_approval_main_currendate;
    private SlidingTabLayout tab_asset_approval_main_piece;
    private ViewPager vp_asset_approval_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;

    public AssetApprovalMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.asset_approval_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        // initView must run first because initViewPager and initTabData use the pager and tab
        // views it looks up, and the tabs can only bind once the pager has its adapter.
        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView() {
        view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The top view takes the status bar's height so the header sits below it.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_asset_approval_main_currendate = findViewById(R.id.tv_asset_approval_main_currendate);
        tab_asset_approval_main_piece = findViewById(R.id.tab_asset_approval_main_piece);
        vp_asset_approval_main_piece = findViewById(R.id.vp_asset_approval_main_piece);
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData() {
        tv_asset_approval_main_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
    }

    private void initAction() {

    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Pages are added in tab order, so the list piece that reports its total with index 0 is
        // the first page, matching the first title.
        tabViewPagerAdapter.addPiece(new AssetApprovalListPiece(1));
        tabViewPagerAdapter.addPiece(new AssetApprovalListPiece(2));
        vp_asset_approval_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        String[] mTitles = {"待处理", "已处理"};
        tab_asset_approval_main_piece.setViewPager(vp_asset_approval_main_piece, mTitles);
        tab_asset_approval_main_piece.setCurrentTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the shared port from calling into this piece after it is
        // destroyed.
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int index, String title) {

    }

    @Override
    public void updateMsgNum(int index, int num) {
        tab_asset_approval_main_piece.showMsg(index, num);
    }
}
