/*
 * Builds a tabbed screen for inspection lists. It sizes a top spacer to the status-bar height and
 * wires the header's back and home actions. It then fills a ViewPager with five list pieces of
 * types 0 to 4 and binds a sliding tab strip to it, one label per page. onCreateView runs initView
 * before initData because the pager and tab setup use the fields that initView looks up.
 */
package com.belvovio.smart_logistics.inspection.user;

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

/**
 * 巡检管理-巡检单列表主界面
 */
public class InspectionManageListMainPiece extends GuiPiece {
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;


    private SlidingTabLayout tab_inspection_main_piece;
    private ViewPager vp_inspection_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;


    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.inspection_manage_list_main_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();
        initData();

    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Makes the spacer exactly as tall as the status bar, so the header below it starts under
        // the bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back button removes this piece directly rather than going through back().
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("巡检管理");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tab_inspection_main_piece = (SlidingTabLayout) findViewById(R.id.tab_inspection_main_piece);
        tab_inspection_main_piece.setTabWidth(100);
        vp_inspection_main_piece = (ViewPager) findViewById(R.id.vp_inspection_main_piece);
    }

    /**
     * 初始化数据及监听事件
     */
    private void initData() {
        initViewPager();
        initTabData();
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Each page gets the type index that matches its label's position in initTabData's array,
        // so page i shows list type i, from the plain form list (0) to abnormal closures (4).
        tabViewPagerAdapter.addPiece(new InspectionManageListPiece(0));
        tabViewPagerAdapter.addPiece(new InspectionManageListPiece(1));
        tabViewPagerAdapter.addPiece(new InspectionManageListPiece(2));
        tabViewPagerAdapter.addPiece(new InspectionManageListPiece(3));
        tabViewPagerAdapter.addPiece(new InspectionManageListPiece(4));

        vp_inspection_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        String[] list = new String[]{"巡检单","漏检单","超时巡检","未按顺序","异常关闭"};

        // setViewPager pairs labels with adapter pages by position. The label array must keep the
        // same length and order as the five pieces added in initViewPager.
        tab_inspection_main_piece.setViewPager(vp_inspection_main_piece, list);
        tab_inspection_main_piece.setCurrentTab(0);

        tab_inspection_main_piece.setOnTabPageScrolledListener(position -> {

        });
    }
}
