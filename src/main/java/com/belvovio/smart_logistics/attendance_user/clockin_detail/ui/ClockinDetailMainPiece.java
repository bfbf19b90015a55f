/*
 * Hosts a two-tab pager for one calendar day. Tab 0 holds a ClockinDetailListPiece of type 0
 * (clocked in) and tab 1 one of type 1 (not clocked in). The piece registers itself as an output
 * of AppContext.setClockinDetailTitleInputPort in initView and unregisters in onDestroy, so totals
 * reported by the list pieces arrive in updateTitle and become tab titles. onCreateView must build
 * the pager before initTabData binds the tab layout to it.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.Calendar;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor.SetClockinDetailTitleOutputPort;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

public class ClockinDetailMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {

    public ClockinDetailMainPiece(Calendar calendar) {
        mCalendar = calendar;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_detail_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();

        initViewPager();

        initTabData();

        initData();
        initAction();
    }

    private View view_main_top;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SlidingTabLayout tab_clockin_detail_main_piece;
    private ViewPager vp_clockin_detail_main_piece;

    private void initView() {
        view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below it.
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        // The header date is not zero-padded, unlike the request dates built in the child pieces:
        // month 3, day 7 shows as "-3-7".
        layout_header_title.setText("打卡统计" + "(" + mCalendar.getYear() + "-" + mCalendar.getMonth() + "-" + mCalendar.getDay() + ")");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tab_clockin_detail_main_piece = findViewById(R.id.tab_clockin_detail_main_piece);
        vp_clockin_detail_main_piece = findViewById(R.id.vp_clockin_detail_main_piece);

        // Registered before initViewPager creates the list pieces, so their first title updates
        // already have a receiver.
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData() {

    }

    private void initAction() {

    }

    private TabViewPagerAdapter tabViewPagerAdapter;

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // The add order fixes the tab index: type 0 at 0 and type 1 at 1, matching the setTitle
        // indices that ClockinDetailListPiece uses.
        tabViewPagerAdapter.addPiece(new ClockinDetailListPiece(mCalendar, 0));
        tabViewPagerAdapter.addPiece(new ClockinDetailListPiece(mCalendar, 1));
        vp_clockin_detail_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        // Initial titles without counts; each is replaced by a "(total)" version once its list's
        // first response arrives.
        String[] titles = new String[] {"已打卡", "未打卡"};
        tab_clockin_detail_main_piece.setViewPager(vp_clockin_detail_main_piece, titles);
        tab_clockin_detail_main_piece.setCurrentTab(0);
    }

    private Calendar mCalendar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the title port no longer calls updateTitle on this destroyed piece.
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    /**
     * Receives index 0 or 1 and the counted title from a list piece, and sets it on the matching
     * tab.
     */
    @Override
    public void updateTitle(int index, String text) {
        tab_clockin_detail_main_piece.setTitle(index, text);
    }

    @Override
    public void updateMsgNum(int index, int num) {

    }
}
