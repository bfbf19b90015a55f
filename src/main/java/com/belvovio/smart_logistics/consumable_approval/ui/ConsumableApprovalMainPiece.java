/*
 * Hosts the pending and processed consumable approval lists as two pages of a ViewPager, switched
 * by a SlidingTabLayout, beneath a header showing the title and today's date. The piece registers
 * itself as an output of AppContext.setClockinDetailTitleInputPort when its views are built and
 * unregisters in onDestroy. Its updateMsgNum override shows a count badge on the tab at the given
 * position.
 */
package com.belvovio.smart_logistics.consumable_approval.ui;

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

public class ConsumableApprovalMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_consumable_approval_main_currendate;
    private SlidingTabLayout tab_consumable_approval_main_piece;
    private ViewPager vp_consumable_approval_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private String title;

    public ConsumableApprovalMainPiece(String title){
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.consumable_approval_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        // initViewPager must run before initTabData, since the tab layout is bound to a ViewPager
        // that already holds its adapter.
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView() {
        // 沉侵式状态栏添加高度适配
        View view_main_top = findViewById(R.id.view_top);
        // Gives the top spacer the status bar's height so the header sits below it.
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // The home button calls goHome on the app-wide port instead of only removing this piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        tv_consumable_approval_main_currendate = (TextView) findViewById(R.id.tv_consumable_approval_main_currendate);
        tab_consumable_approval_main_piece = (SlidingTabLayout) findViewById(R.id.tab_consumable_approval_main_piece);
        vp_consumable_approval_main_piece = (ViewPager) findViewById(R.id.vp_consumable_approval_main_piece);
        // 添加tab监听
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData() {
        //  获取当前系统日期
        tv_consumable_approval_main_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
    }

    private void initAction() {
    }

    private void initViewPager(){
        tabViewPagerAdapter = new TabViewPagerAdapter();

        // typeFlag 1 is the pending list and 2 the processed list; their order sets the tab
        // positions, so the pending list is tab 0.
        tabViewPagerAdapter.addPiece(new ConsumableApprovalListPiece(1));
        tabViewPagerAdapter.addPiece(new ConsumableApprovalListPiece(2));

        vp_consumable_approval_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        // Titles are matched to pages by index, so there are two titles for the two pieces, in the
        // same order.
        String[] mTitles = {"待处理", "已处理"};
        tab_consumable_approval_main_piece.setViewPager(vp_consumable_approval_main_piece, mTitles);
        tab_consumable_approval_main_piece.setCurrentTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 删除tab监听
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int position, String msg) {

    }

    @Override
    public void updateMsgNum(int position, int msgNum) {
        // Shows msgNum as a badge on the tab at position; the pending list reports its total for
        // position 0.
        tab_consumable_approval_main_piece.showMsg(position, msgNum);
    }
}
