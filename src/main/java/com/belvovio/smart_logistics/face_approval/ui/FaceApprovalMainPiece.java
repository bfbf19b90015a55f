/*
 * Builds the face approval screen: a header with title, back and home actions, today's date, and
 * two FaceApprovalListPiece tabs in a ViewPager. The first piece gets flag 1 and the second flag
 * 2, in the same order as the pending and processed tab labels. The piece registers itself as an
 * output of AppContext.setClockinDetailTitleInputPort in initView and removes itself in onDestroy.
 * Message counts pushed by the flag-1 list therefore reach updateMsgNum and are shown on the tab
 * layout. Switching tabs reloads the first page of the list now shown.
 */
package com.belvovio.smart_logistics.face_approval.ui;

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

public class FaceApprovalMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private TextView tv_approve_main_currendate;

    private SlidingTabLayout tab_approve_main_piece;
    private ViewPager vp_approve_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;

    private String title;

    public FaceApprovalMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.face_approval_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        // initViewPager must run before initTabData, because setViewPager binds the labels to the
        // adapter's pieces.
        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);//占位视图
        // The spacer gets the status bar's height so the header below it is not drawn under the
        // status bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());//状态栏高度
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_approve_main_currendate = findViewById(R.id.tv_approve_main_currendate);
        tab_approve_main_piece = findViewById(R.id.tab_approve_main_piece);
        vp_approve_main_piece = findViewById(R.id.vp_approve_main_piece);

        // Paired with removeOutput in onDestroy, so the shared input port no longer reaches this
        // piece once it is destroyed.
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData() {
        // Set once when the view is created, from the current time formatted by TimeUtil.
        tv_approve_main_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
    }

    private void initAction() {


    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        tabViewPagerAdapter.addPiece(new FaceApprovalListPiece(1));
        tabViewPagerAdapter.addPiece(new FaceApprovalListPiece(2));
        vp_approve_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        String[] list = new String[]{"待处理", "已处理"};
        tab_approve_main_piece.setViewPager(vp_approve_main_piece, list);
        tab_approve_main_piece.setCurrentTab(0);
        tab_approve_main_piece.setOnTabPageScrolledListener(position -> {
            // The cast holds because only FaceApprovalListPiece instances are added in
            // initViewPager; each tab change reloads page 1 of the piece at that position.
            FaceApprovalListPiece faceApprovalPiece = (FaceApprovalListPiece) tabViewPagerAdapter.getDataList().get(position);
            faceApprovalPiece.getFaceApprovalList(1);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int tag, String title) {

    }

    @Override
    public void updateMsgNum(int tag, int num) {
        // Forwards a count pushed by a list piece, such as tag 0 with the pending total, to the
        // tab layout's message badge for that tag.
        tab_approve_main_piece.showMsg(tag, num);
    }
}
