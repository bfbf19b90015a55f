/*
 * Builds the repair-solve screen: a header with a title, back and home actions, plus a two-tab
 * strip linked to a ViewPager of work-order pages. onCreateView runs three setup steps in order.
 * initView looks up the views, initViewPager fills the pager with one RepairSolveWorkOrderPiece
 * per tab, and initTabData binds the tab strip to that pager. Pages and tab entities are added in
 * the same order, unfinished then finished, so a tab's type value equals its page index.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.ui;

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
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.entity.RepairSolveManagerTabEntity;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.type.RepairSolveManageTabType;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_workorder.ui.RepairSolveWorkOrderPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class RepairSolveMainPiece extends GuiPiece {

    private TextView layout_header_title;
    private String title;  //标题栏文字
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;

    private TabViewPagerAdapter tabViewPagerAdapter;   //vp 适配器
    private CommonTabLayout tab_repairaudit_main_piece;
    private ViewPager vp_repairaudit_main_piece;

    /**
     * The title is only stored here; it reaches the header text when initView runs.
     */
    public RepairSolveMainPiece(String title) { //接受 标题
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.repairsolve_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        // initView has to run first because the other two steps use the tab and pager fields it
        // assigns. initViewPager comes before initTabData so the pager already has its adapter
        // when setTabData links the strip to it.
        super.onCreateView(parentView, context);
        initView();
        initViewPager();
        initTabData();
    }

    private void initView() {

        // Gives the top spacer the status bar's height, measured at runtime through DensityUtils,
        // so the header starts below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes only this piece through remove(); the home icon instead goes through
        // AppContext.userTokenInvalidInputPort.goHome().
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());


        tab_repairaudit_main_piece = (CommonTabLayout) findViewById(R.id.tab_repairaudit_main_piece);
        vp_repairaudit_main_piece = (ViewPager) findViewById(R.id.vp_repairaudit_main_piece);
    }

    //创建左右标示模块的TAB页
    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();

        RepairSolveManagerTabEntity mUnfinished = new RepairSolveManagerTabEntity("未完成", RepairSolveManageTabType.unfinished);
        RepairSolveManagerTabEntity mFinished = new RepairSolveManagerTabEntity("已完成", RepairSolveManageTabType.finished);

        tabEntities.add(mUnfinished);
        tabEntities.add(mFinished);

        tab_repairaudit_main_piece.setTabData(tabEntities, vp_repairaudit_main_piece);
        // Starts on index 0, the unfinished tab.
        tab_repairaudit_main_piece.setCurrentTab(RepairSolveManageTabType.unfinished);
        tab_repairaudit_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    //VP填充数据类
    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();

        // Page order here must match the tab order in initTabData, or tab titles and pages would
        // not line up.
        tabViewPagerAdapter.addPiece(new RepairSolveWorkOrderPiece(RepairSolveManageTabType.unfinished));
        tabViewPagerAdapter.addPiece(new RepairSolveWorkOrderPiece(RepairSolveManageTabType.finished));

        vp_repairaudit_main_piece.setAdapter(tabViewPagerAdapter);
    }
}
