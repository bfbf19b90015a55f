/*
 * Builds the repair audit screen from a header and a two-page pager with matching tabs.
 * onCreateView runs three steps in order. initView binds the header and looks up the tab layout
 * and pager. initViewPager fills the pager with two RepairAuditWorkOrderPiece pages, built with 0
 * and 1. initTabData then binds an unprocessed tab and a processed tab to that pager and selects
 * the first one. Tab order and page order must stay matched, because tab index N sits over page N.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.ui;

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
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.entity.RepairAuditManagerTabEntity;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.type.RepairAuditManageTabType;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui.RepairAuditWorkOrderPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修审核系统主页面
 *
 */

public class RepairAuditMainPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private CommonTabLayout tab_repairaudit_main_piece;
    private ViewPager vp_repairaudit_main_piece;

    private TabViewPagerAdapter tabViewPagerAdapter;

    /**
     * Title passed in by the creator and written into the header text view during initView.
     */
    private String title;

    public RepairAuditMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.repairaudit_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView has to run first because the other two steps use the tab layout and pager
        // fields it assigns, and calling them earlier would throw a NullPointerException.
        initView();
        initViewPager();
        initTabData();
    }

    private void initView() {
        // 状态栏占位高度设为状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        tab_repairaudit_main_piece = (CommonTabLayout) findViewById(R.id.tab_repairaudit_main_piece);
        vp_repairaudit_main_piece = (ViewPager) findViewById(R.id.vp_repairaudit_main_piece);

    }

    private void initTabData() {
        //用于自定义的TabLayout数据源
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // Both tabs use the two-argument constructor, so they have no icons. Their list order,
        // unprocessed then processed, must line up with the pieces added in initViewPager.
        RepairAuditManagerTabEntity mPendingTab = new RepairAuditManagerTabEntity("未处理", RepairAuditManageTabType.unprocessed);
        RepairAuditManagerTabEntity mAcceptingTab = new RepairAuditManagerTabEntity("已处理", RepairAuditManageTabType.processed);

        tabEntities.add(mPendingTab);
        tabEntities.add(mAcceptingTab);

        tab_repairaudit_main_piece.setTabData(tabEntities, vp_repairaudit_main_piece);
        // Index 0 is the unprocessed tab, so the screen opens on the page built by
        // RepairAuditWorkOrderPiece(0).
        tab_repairaudit_main_piece.setCurrentTab(0);
        tab_repairaudit_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();

        // The arguments 0 and 1 equal RepairAuditManageTabType.unprocessed and processed, and the
        // pages go in the same order as the tabs in initTabData.
        tabViewPagerAdapter.addPiece(new RepairAuditWorkOrderPiece(0));
        tabViewPagerAdapter.addPiece(new RepairAuditWorkOrderPiece(1));
        vp_repairaudit_main_piece.setAdapter(tabViewPagerAdapter);
    }
}
