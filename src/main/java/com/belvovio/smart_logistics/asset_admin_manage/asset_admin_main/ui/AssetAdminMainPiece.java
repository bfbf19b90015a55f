/*
 * Shows the asset management home screen: a header with back and home actions above a tab strip
 * linked to a ViewPager of five pages. onCreateView runs initView, then initViewPager, then
 * initTabData. initTabData needs the views found in initView, and it passes the tab layout the
 * pager that initViewPager has already given its adapter. Tab entries and pages are added in the
 * same order, so tab position i and page position i describe the same section.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.ui;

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
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.ui.AssetAdminAllotPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.ui.AssetAdminBorrowAndReturnPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui.AssetAdminCheckstockPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.ui.AssetAdminInstoragePiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.entity.AssetAdminMainTabEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.type.AssetAdminMainTabType;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.AssetAdminOutstoragePiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：综合管理-资产-主页
 */
public class AssetAdminMainPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    /**
     * Header text given to the constructor and shown by initView.
     */
    private String title;

    private CommonTabLayout tab_asset_admin_main_piece;
    private ViewPager vp_asset_admin_main_piece;
    /**
     * Holds the five pages; created and filled in initViewPager.
     */
    private TabViewPagerAdapter tabViewPagerAdapter;

    public AssetAdminMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.asset_admin_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup self, Context context) {
        super.onCreateView(self, context);
        initView();
        initViewPager();
        initTabData();
    }

    private void initView() {
        // Sets the top spacer's height to the status bar height read through DensityUtils.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams view_top_lp = view_main_top.getLayoutParams();
        view_top_lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(view_top_lp);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes only this piece via remove(); home goes through the app-wide goHome call
        // instead.
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tab_asset_admin_main_piece = findViewById(R.id.tab_asset_admin_main_piece);
        vp_asset_admin_main_piece = findViewById(R.id.vp_asset_admin_main_piece);
    }

    private void initTabData() {
        // All five entries use the title-only constructor, so they carry no icons; their order
        // must match the addPiece order in initViewPager because tabs and pages are paired by
        // position.
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        CustomTabBaseEntity instorage = new AssetAdminMainTabEntity("入库", AssetAdminMainTabType.instorage);
        CustomTabBaseEntity outstorage = new AssetAdminMainTabEntity("领用退库", AssetAdminMainTabType.outstorage);
        CustomTabBaseEntity borrowAndReturn = new AssetAdminMainTabEntity("借用归还", AssetAdminMainTabType.archives);
        CustomTabBaseEntity allot = new AssetAdminMainTabEntity("调拨", AssetAdminMainTabType.allot);
        CustomTabBaseEntity checkstock = new AssetAdminMainTabEntity("盘点", AssetAdminMainTabType.checkstock);
        tabEntities.add(instorage);
        tabEntities.add(outstorage);
        tabEntities.add(borrowAndReturn);
        tabEntities.add(allot);
        tabEntities.add(checkstock);

        tab_asset_admin_main_piece.setTabData(tabEntities, vp_asset_admin_main_piece);
        // Starts on position 0, the first entry added, which is the instorage tab.
        tab_asset_admin_main_piece.setCurrentTab(0);
        tab_asset_admin_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    private void initViewPager() {
        // Pages are added in tab order, and the adapter is set on the pager here, before
        // initTabData passes the pager to setTabData.
        tabViewPagerAdapter = new TabViewPagerAdapter();

        tabViewPagerAdapter.addPiece(new AssetAdminInstoragePiece());
        tabViewPagerAdapter.addPiece(new AssetAdminOutstoragePiece());
        tabViewPagerAdapter.addPiece(new AssetAdminBorrowAndReturnPiece());
        tabViewPagerAdapter.addPiece(new AssetAdminAllotPiece());
        tabViewPagerAdapter.addPiece(new AssetAdminCheckstockPiece());
        vp_asset_admin_main_piece.setAdapter(tabViewPagerAdapter);
    }
}
