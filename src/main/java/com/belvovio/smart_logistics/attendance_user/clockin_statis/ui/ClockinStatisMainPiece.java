/*
 * Shows clock-in statistics for one chosen date as two tabs, early arrivals and late arrivals, and
 * each tab is its own piece given the same date. onCreateView runs setup in a fixed order: views
 * are looked up, then the pager gets its adapter, then the tab strip is bound to that pager with
 * its titles and tab 0 selected. The header back button removes this piece, and the home button
 * hands off to the shared go-home port in AppContext.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.ui;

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
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

import java.util.Date;

public class ClockinStatisMainPiece extends GuiPiece {


    /**
     * 顶部
     */
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;


    /**
     * tab
     */
    private SlidingTabLayout tab_clockin_statis_main_piece;
    private ViewPager vp_clockin_statis_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;

    private Date selectedDate;

    public ClockinStatisMainPiece(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_statis_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        // initView must run first because initViewPager and initTabData use the pager and tab
        // fields it assigns, and they would be null otherwise.
        initView();
        initViewPager();
        initTabData();
        initData();
        initAction();
    }

    private void initView() {

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        // The spacer view is sized to the status bar height so the header is drawn below the
        // status bar.
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("分类统计");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tab_clockin_statis_main_piece = findViewById(R.id.tab_clockin_statis_main_piece);
        vp_clockin_statis_main_piece = findViewById(R.id.vp_clockin_statis_main_piece);

    }

    private void initData() {

    }

    private void initAction() {

    }


    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Pages are added in order, so the early piece is page 0 and the late piece is page 1,
        // matching the title order in initTabData.
        tabViewPagerAdapter.addPiece(new ClockinStatisEarlyPiece(selectedDate));
        tabViewPagerAdapter.addPiece(new ClockinStatisLatePiece(selectedDate));

        vp_clockin_statis_main_piece.setAdapter(tabViewPagerAdapter);
    }


    private void initTabData() {
        String[] list = {"早到统计", "迟到统计"};
        // The pager already has its adapter at this point, and titles are matched to pages by
        // position in the array.
        tab_clockin_statis_main_piece.setViewPager(vp_clockin_statis_main_piece, list);
        tab_clockin_statis_main_piece.setCurrentTab(0);
    }


}
