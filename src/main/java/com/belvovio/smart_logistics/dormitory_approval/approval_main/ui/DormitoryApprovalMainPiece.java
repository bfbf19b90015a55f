/*
 * Builds the dormitory approval screen: a header with back and home actions, and a tab bar bound
 * to a ViewPager of three list pieces for dormitory, transfer and move-out applications.
 * onCreateView runs initView to find the views, initViewPager to attach the pages, and then
 * initTabData to bind the tabs to that pager and select the first one.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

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
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryApprovalMainTabEntity;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.type.DormitoryApprovalMainTabType;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class DormitoryApprovalMainPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private String title;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private CommonTabLayout tab_approval_admin_main_piece;
    private ViewPager vp_approval_admin_main_piece;
    private TextView layout_header_title;

    /**
     * title is written into the header text by initView.
     */
    public DormitoryApprovalMainPiece(String title) {
        this.title = title;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initViewPager();
        initTabData();
    }

    /**
     * Sets the top spacer to the status bar height, so the header content starts below the status
     * bar.
     */
    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back removes this piece; home hands off to the app-wide goHome handler held in
        // AppContext.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        tab_approval_admin_main_piece = (CommonTabLayout) findViewById(R.id.piece_dormitory_approval_main_tab_layout);
        vp_approval_admin_main_piece = (ViewPager) findViewById(R.id.piece_dormitory_approval_main_viewPager);
    }

    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // Tab types 0 to 2 equal the page indexes added in initViewPager. Keep them aligned when
        // adding a tab.
        DormitoryApprovalMainTabEntity approvalTab = new DormitoryApprovalMainTabEntity("宿舍申请", DormitoryApprovalMainTabType.approval_dormitory);
        DormitoryApprovalMainTabEntity transferTab = new DormitoryApprovalMainTabEntity("调宿申请", DormitoryApprovalMainTabType.approval_transfer);
        tabEntities.add(approvalTab);
        tabEntities.add(transferTab);
        tabEntities.add(new DormitoryApprovalMainTabEntity("退宿申请", DormitoryApprovalMainTabType.approval_checkout));
        // setTabData is given the pager, which initViewPager has already filled with its adapter;
        // the three entities here match its three pages one to one.
        tab_approval_admin_main_piece.setTabData(tabEntities, vp_approval_admin_main_piece);
        // Starts on index 0, the dormitory application list.
        tab_approval_admin_main_piece.setCurrentTab(0);
        tab_approval_admin_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    private void initViewPager() {

        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Page order: index 0 is the dormitory list, 1 the transfer list and 2 the check-out list,
        // matching the tab order.
        tabViewPagerAdapter.addPiece(new ApprovalListPiece());
        tabViewPagerAdapter.addPiece(new DormitoryTransferPiece());
        tabViewPagerAdapter.addPiece(new DormitoryReturnPiece());
        vp_approval_admin_main_piece.setAdapter(tabViewPagerAdapter);
    }


    @Override
    public int layout() {
        return R.layout.piece_dormitory_approval_main;
    }

    @Override
    public boolean back() {
        return true;
    }
}
