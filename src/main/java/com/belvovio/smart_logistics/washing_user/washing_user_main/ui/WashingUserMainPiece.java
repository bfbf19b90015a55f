/*
 * Builds the user laundry screen: a header with back and home buttons, a two-tab strip, and a
 * ViewPager holding a reservation page and an order-list page. onCreateView looks up the views,
 * fills the pager's adapter, then binds the tab entries to the pager, and the tab order matches
 * the page order. While alive, the piece is registered with AppContext.chooseMainTabInputPort, so
 * other code can switch the visible tab through chooseMainTabUpdate; onDestroy undoes the
 * registration.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_main.ui;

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
import com.belvovio.smart_logistics.washing_user.washing_user_main.entity.WashingUserTabEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_main.entity.WashingUserTabType;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_list.ui.UserOrderListPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.ChooseMianTabOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.WashingUserReservePiece;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户洗衣
 */
public class WashingUserMainPiece extends GuiPiece implements ChooseMianTabOutputPort {

    //头部
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    //tab
    private CommonTabLayout tab_wash_user;
    //tab切换
    private ViewPager vp_wash_user;
    private TabViewPagerAdapter tabViewPagerAdapter;

    /**
     * Header text passed in by whoever opens this screen.
     */
    private String title;

    public WashingUserMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.washing_user_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView must come first because the other two steps use the tab and pager views it
        // looks up, and the adapter is set before setTabData binds the tabs to the pager.
        initView();
        initViewPager();
        initTabData();
    }

    private void initView() {
        //顶部占位视图高度设为状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams linearParams = view_main_top.getLayoutParams();
        linearParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(linearParams);

        // Paired with removeOutput in onDestroy.
        AppContext.chooseMainTabInputPort.addOutput(this);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tab_wash_user = findViewById(R.id.tab_wash_user);
        vp_wash_user = findViewById(R.id.vp_wash_user);


    }

    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // The two-argument constructor leaves the icon ids at 0; tab codes 0 and 1 match the order
        // the pages are added in initViewPager.
        CustomTabBaseEntity customTabBaseEntity1 = new WashingUserTabEntity("预订洗衣",WashingUserTabType.Receive);
        CustomTabBaseEntity customTabBaseEntity2 = new WashingUserTabEntity("我的订单",WashingUserTabType.Myorder);
        tabEntities.add(customTabBaseEntity1);
        tabEntities.add(customTabBaseEntity2);
        tab_wash_user.setTabData(tabEntities, vp_wash_user);
        // Tab 0 is the reservation page.
        tab_wash_user.setCurrentTab(0);
        tab_wash_user.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Page order defines the tab indices: reservation at 0, order list at 1.
        GuiPiece guiPiece1 = new WashingUserReservePiece();
        GuiPiece guiPiece2 = new UserOrderListPiece();
        tabViewPagerAdapter.addPiece(guiPiece1);
        tabViewPagerAdapter.addPiece(guiPiece2);
        vp_wash_user.setAdapter(tabViewPagerAdapter);
    }

    @Override
    public void chooseMainTabUpdate(int tabIndex) {
        // tabIndex is used both as the tab position and as the adapter page index.
        tab_wash_user.setCurrentTab(tabIndex);
        // Refreshes the page at tabIndex only when it is a UserOrderListPiece; a failed cast or
        // any other exception thrown in this block is ignored.
        try{
            UserOrderListPiece userOrderListPiece =  (UserOrderListPiece)  tabViewPagerAdapter.getDataList().get(tabIndex);
            userOrderListPiece.refreshList();
        }catch (Exception e){

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addOutput made in initView.
        AppContext.chooseMainTabInputPort.removeOutput(this);
    }
}
