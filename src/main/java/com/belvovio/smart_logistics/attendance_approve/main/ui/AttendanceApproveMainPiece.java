/*
 * Builds the attendance approval screen: a header with back, title and home actions, today's date,
 * and two tabs over a view pager holding the pending list and the processed list. onCreateView
 * finds the views, fills the date, gives the pager its adapter, and then binds the tab titles to
 * that pager. The piece registers with the shared clockin-detail title port while it is alive and
 * shows each reported message count as a badge on the matching tab. It unregisters in onDestroy.
 */
package com.belvovio.smart_logistics.attendance_approve.main.ui;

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
import com.belvovio.smart_logistics.attendance_approve.approved_list.ui.ApprovedListPiece;
import com.belvovio.smart_logistics.attendance_approve.approving_list.ui.ApprovingListPiece;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor.SetClockinDetailTitleOutputPort;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

import java.util.Date;

public class AttendanceApproveMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {

    /**
     * Header text, supplied by the constructor and applied in initView.
     */
    private String title;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_approve_main_currendate;

    private SlidingTabLayout tab_approve_main_piece;
    private ViewPager vp_approve_main_piece;
    /**
     * Holds the two list pieces in a fixed order: index 0 is the pending list and index 1 is the
     * processed list. The tab listener and updateMsgNum both rely on these indices.
     */
    private TabViewPagerAdapter tabViewPagerAdapter;


    public AttendanceApproveMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.attendance_approve_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height so the header is drawn below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back removes only this piece.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_approve_main_currendate = (TextView) findViewById(R.id.tv_approve_main_currendate);

        tab_approve_main_piece = (SlidingTabLayout) findViewById(R.id.tab_approve_main_piece);
        vp_approve_main_piece = (ViewPager) findViewById(R.id.vp_approve_main_piece);

        // Registers for title and message-count updates. onDestroy removes it, so the shared port
        // stops holding this piece once it is gone.
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData() {
        // Shows the current time as formatted by TimeUtil.
        tv_approve_main_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
    }

    private void initAction() {
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // The order of addPiece calls sets the tab order, which must match the title array in
        // initTabData.
        tabViewPagerAdapter.addPiece(new ApprovingListPiece());
        tabViewPagerAdapter.addPiece(new ApprovedListPiece());
        vp_approve_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        // The titles read "pending" and "processed", in the same order as the pieces in the
        // adapter.
        String[] list = {"待处理", "已处理"};
        tab_approve_main_piece.setViewPager(vp_approve_main_piece, list);
        tab_approve_main_piece.setCurrentTab(0);
        //添加切换监听
        tab_approve_main_piece.setOnTabPageScrolledListener(position -> {
            //刷新页面
            if (position == 0) {
                // The cast is valid because index 0 was filled with an ApprovingListPiece. Every
                // position other than 0 refreshes the processed list.
                ApprovingListPiece piece = (ApprovingListPiece) tabViewPagerAdapter.getDataList().get(0);
                piece.refreshList();
            } else {
                ApprovedListPiece piece = (ApprovedListPiece) tabViewPagerAdapter.getDataList().get(1);
                piece.refreshList();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int pieceIndex, String title) {

    }

    @Override
    public void updateMsgNum(int pieceIndex, int num) {
        // pieceIndex selects the tab by its pager position, so 0 marks the pending tab and 1 marks
        // the processed tab.
        tab_approve_main_piece.showMsg(pieceIndex, num);
    }
}
