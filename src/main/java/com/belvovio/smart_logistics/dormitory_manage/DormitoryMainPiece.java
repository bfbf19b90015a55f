/*
 * Hosts the dormitory management screen: a header with back and home buttons, and a swipeable
 * pager of four config pages joined to a sliding tab strip. onCreateView runs initView first to
 * find the views, then initData, which fills the pager and binds the tab titles to it. The header
 * back button removes this piece, and the home button hands off to the app-wide goHome call.
 */
package com.belvovio.smart_logistics.dormitory_manage;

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
import com.belvovio.smart_logistics.dormitory_manage.area_config.piece.AreaConfigPiece;
import com.belvovio.smart_logistics.dormitory_manage.building_config.ui.BuildingConfigPiece;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.HouseParentMaintainPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.ui.DormitoryMaintainPiece;
import com.belvovio.smart_logistics.dormitory_manage.entity.DormitoryTabEntity;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class DormitoryMainPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SlidingTabLayout tabDormitoryMainPiece;
    private ViewPager vpDormitoryMainPiece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private String title;

    public DormitoryMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.dormitory_main_piece;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
    }

    private void initView() {
        // 间距
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> this.remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());
        tabDormitoryMainPiece = findViewById(R.id.tab_dormitory_main_piece);
        vpDormitoryMainPiece = findViewById(R.id.vp_dormitory_main_piece);
    }

    private void initData() {
        // The pager adapter must be set before initTabData, because setViewPager binds the tab
        // strip to the pager's pages.
        initViewPager();
        initTabData();
    }

    private void initViewPager() {
        // Page order is area, building, house-parent, dormitory; tab index n selects the nth piece
        // added here.
        tabViewPagerAdapter = new TabViewPagerAdapter();
        tabViewPagerAdapter.addPiece(new AreaConfigPiece());
        tabViewPagerAdapter.addPiece(new BuildingConfigPiece());
        tabViewPagerAdapter.addPiece(new HouseParentMaintainPiece());
        tabViewPagerAdapter.addPiece(new DormitoryMaintainPiece());
        vpDormitoryMainPiece.setAdapter(tabViewPagerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTabData() {
        List<CustomTabBaseEntity> tabEntityList = new ArrayList<>();
        DormitoryTabEntity areaConfigTab = new DormitoryTabEntity("宿舍区配置", 0);
        DormitoryTabEntity buildingConfigTab = new DormitoryTabEntity("宿舍楼配置", 1);

        DormitoryTabEntity dormitoryMaintainTab = new DormitoryTabEntity("宿舍维护", 3);
        tabEntityList.add(areaConfigTab);
        tabEntityList.add(buildingConfigTab);
        tabEntityList.add(dormitoryMaintainTab);
        // The four titles follow the same order as the four pieces in initViewPager; setViewPager
        // pairs each title with the page at the same index.
        String[] titleList = {"宿舍区配置", "宿舍楼配置", "宿管维护", "宿舍维护"};
        tabDormitoryMainPiece.setViewPager(vpDormitoryMainPiece, titleList);
        // Starts on the first tab, the area configuration page.
        tabDormitoryMainPiece.setCurrentTab(0);
    }


}
