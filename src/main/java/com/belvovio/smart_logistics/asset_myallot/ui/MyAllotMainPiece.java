/*
 * Hosts the allotment screen: a header with back and home buttons, today's date, and a tab bar
 * over a pager that holds an asset-allot list, a consumable-allot list, or both. Which pages exist
 * depends on whether permission codes 51 and 61 appear in the user's permission list. onCreateView
 * sets up the header, fills the pager, then binds the tabs to it, so tab titles line up with pages
 * by position. The piece also registers as an output of AppContext.setClockinDetailTitleInputPort
 * to show message counts on tabs, and unregisters in onDestroy.
 */
package com.belvovio.smart_logistics.asset_myallot.ui;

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
import com.belvovio.smart_logistics.consumable_allot.ui.ConsumableAllotListPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

import java.util.Date;
import java.util.List;

/**
 * @description 我的分配单据-主页面
 */
public class MyAllotMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {
    // 头部标题
    private String title;
    // 头部返回按钮
    private RelativeLayout layout_header_back;
    // 头部标题文字
    private TextView layout_header_title;
    // 头部首页按钮
    private ImageView layout_header_home;

    // 当前页面的时间文字
    private TextView tv_my_allot_main_currendate;
    // 页面顶部分页
    private SlidingTabLayout tab_my_allot_main_piece;
    // 页面分页
    private ViewPager vp_my_attendance_detail_piece;
    // 页面适配器
    private TabViewPagerAdapter tabViewPagerAdapter;
    // 当前账号的权限列表
    private List<Integer> permissionList = UserInfoUtil.getUserInfo(AppContext.context).getPermissionList();

    /**
     * The title goes into the header in initView, unless only one permission code is present, in
     * which case a fixed page name replaces it.
     */
    public MyAllotMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.my_allot_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        // initViewPager must run before initTabData, because setViewPager binds the tab bar to the
        // pager and the adapter it already holds.
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView(){
        // 头部状态栏
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams view_main_top_LayoutParams = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        view_main_top_LayoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(view_main_top_LayoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            this.remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(this.title);

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_my_allot_main_currendate = findViewById(R.id.tv_my_allot_main_currendate);
        tab_my_allot_main_piece  = findViewById(R.id.tab_my_allot_main_piece);
        vp_my_attendance_detail_piece  = findViewById(R.id.vp_my_allot_main_piece);
        // With only one of the two codes there is a single page, so the header takes that page's
        // name and the tab bar is hidden; e.g. holding 61 but not 51 shows the consumable title.
        if(!permissionList.contains(51) || !permissionList.contains(61)){
            layout_header_title.setText(permissionList.contains(51) ? "资产分配" : "耗材分配");
            tab_my_allot_main_piece.setVisibility(View.GONE);
        }
        // Paired with removeOutput in onDestroy, so the port reaches this piece only while it is
        // alive.
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData(){
        // 设置当前日期
        tv_my_allot_main_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
    }

    private void initAction(){
    }

    private void initViewPager(){
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // 有资产分配权限时添加资产分配页面
        if(permissionList.contains(51)){
            tabViewPagerAdapter.addPiece(new MyAllotListPiece());
        }
        // 有耗材分配权限时添加耗材分配页面
        if(permissionList.contains(61)){
            tabViewPagerAdapter.addPiece(new ConsumableAllotListPiece());
        }
        vp_my_attendance_detail_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData(){
        // 判断子pieces的个数，两种权限都有时为2个，否则为1个
        boolean isSingle = !permissionList.contains(51) || !permissionList.contains(61);
        // Sized to match the page count that initViewPager produced from the same two permission
        // checks.
        String[] titles = new String[isSingle ? 1 : 2];
        if(isSingle){
            titles[0] = permissionList.contains(51) ? "资产分配" : "耗材分配";
        }else{
            // This order matches initViewPager, which adds the asset page before the consumable
            // page.
            titles = new String[]{"资产分配", "耗材分配"};
        }
        tab_my_allot_main_piece.setViewPager(vp_my_attendance_detail_piece, titles);
        tab_my_allot_main_piece.setCurrentTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int index, String title) {

    }

    @Override
    public void updateMsgNum(int index, int msgNum) {
        // Shows msgNum as a badge on the tab at index, using the same position numbering as the
        // pager pages.
        tab_my_allot_main_piece.showMsg(index, msgNum);
    }
}
