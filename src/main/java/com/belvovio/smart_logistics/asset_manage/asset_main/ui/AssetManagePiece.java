/*
 * Shows a screen with a header bar and two tabs backed by a ViewPager, each page being a
 * MyAssetReceivePiece. onCreateView inflates the layout through super, then looks up the views in
 * initView, attaches the pager adapter in initViewPager, and finally binds the tab titles to the
 * pager in initTabData. Later steps use fields assigned in initView, so that call must come first.
 */
package com.belvovio.smart_logistics.asset_manage.asset_main.ui;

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
import com.belvovio.smart_logistics.asset_manage.asset_main.entity.AssetManagerTabEntity;
import com.belvovio.smart_logistics.asset_manage.asset_main.type.AssetManageTabType;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.ui.MyAssetReceivePiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

/***
 * 资产管理piece（tab框）
 */
public class AssetManagePiece extends GuiPiece {

    //标题
    private String title;

    private CommonTabLayout tab_asset_manage_piece;

    private ViewPager vp_asset_manage_piece;

    private TabViewPagerAdapter tabViewPagerAdapter;

    //标题头布局
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    public AssetManagePiece(String title) {
        this.title = title;
    }


    @Override
    public int layout() {
        return R.layout.asset_manage_piece;
    }

    /**
     * Always returns true from the back hook, with no extra handling in this class.
     */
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
    }

    /**
     * Sizes a top spacer to the status bar height so the header sits below it. It also wires the
     * back button to remove this piece and the home button to
     * AppContext.userTokenInvalidInputPort.goHome().
     */
    private void initView(){
        //将状态栏高度赋值到view_top的高度上
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener( v -> {
            remove();
        });
        //标题
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        //返回首页
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener( v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tab_asset_manage_piece = (CommonTabLayout)findViewById(R.id.tab_asset_manage_piece);
        vp_asset_manage_piece = (ViewPager)findViewById(R.id.vp_asset_manage_piece);
    }

    /**
     * Tabs are added in the same order as the pages in initViewPager, so 我的领用 pairs with the first
     * page and 我的借用 with the second. setCurrentTab(Receive) selects index 0, which is why the
     * Receive constant must stay 0.
     */
    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        AssetManagerTabEntity myReceiveTab = new AssetManagerTabEntity("我的领用",AssetManageTabType.Receive);
        AssetManagerTabEntity myBorrowTab = new AssetManagerTabEntity("我的借用",AssetManageTabType.Borrow);
        tabEntities.add(myReceiveTab);
        tabEntities.add(myBorrowTab);
        tab_asset_manage_piece.setTabData(tabEntities, vp_asset_manage_piece);
        tab_asset_manage_piece.setCurrentTab(AssetManageTabType.Receive);
        tab_asset_manage_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * The two pages are built with arguments 1 and 2, which are not the AssetManageTabType values
     * 0 and 1. The adapter is set on the pager here, before initTabData hands that pager to the
     * tab layout.
     */
    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        tabViewPagerAdapter.addPiece(new MyAssetReceivePiece(1));
        tabViewPagerAdapter.addPiece(new MyAssetReceivePiece(2));
        vp_asset_manage_piece.setAdapter(tabViewPagerAdapter);
    }
}
