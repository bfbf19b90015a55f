/*
 * Builds a screen with a header and four swipeable work order pages, one per state, joined to a
 * tab strip. On view creation it binds the header views, fills the pager adapter, and then hands
 * the tab list and the pager to the tab layout, so the pager already has its pages when the tabs
 * are attached. The header back button closes this piece, the home button goes through the
 * app-wide port in AppContext, and the header title comes from the constructor.
 */
package com.belvovio.smart_logistics.repair_manage.repair_main.ui;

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
import com.belvovio.smart_logistics.repair_manage.repair_main.entity.RepairManagerTabEntity;
import com.belvovio.smart_logistics.repair_manage.repair_main.type.RepairManageTabType;
import com.belvovio.smart_logistics.repair_manage.repair_workorder.ui.RepairWorkOrderPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class RepairMainPicec extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private CommonTabLayout tab_repair_main_piece;
    private ViewPager vp_repair_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    /**
     * Header text given by the caller and shown unchanged.
     */
    private String title;

    public RepairMainPicec(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.repair_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        // Order matters: initView finds the pager and tab views that the next two calls use, and
        // the tabs are joined to the pager only after its adapter is set.
        super.onCreateView(viewGroup, context);
        initView();
        initViewPager();
        initTabData();
    }


    private void initView() {
        // Sets the top spacer's height to the status bar height so the header starts below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Back closes this piece by removing it.
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tab_repair_main_piece = findViewById(R.id.tab_repair_main_piece);
        vp_repair_main_piece = findViewById(R.id.vp_repair_main_piece);
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Pages go in the order pending, accepting, repaired, closed, the same order as the tabs
        // in initTabData; keep both lists in the same order when adding or moving a state.
        tabViewPagerAdapter.addPiece(new RepairWorkOrderPiece(RepairManageTabType.pending));
        tabViewPagerAdapter.addPiece(new RepairWorkOrderPiece(RepairManageTabType.accepting));
        tabViewPagerAdapter.addPiece(new RepairWorkOrderPiece(RepairManageTabType.repaired));
        tabViewPagerAdapter.addPiece(new RepairWorkOrderPiece(RepairManageTabType.closed));
        vp_repair_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        //加载tab
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // Uses the two-argument constructor, so these tabs have a title and a type but icon ids of
        // 0.
        RepairManagerTabEntity mPendingTab = new RepairManagerTabEntity("待审核", RepairManageTabType.pending);
        RepairManagerTabEntity mAcceptingTab = new RepairManagerTabEntity("受理中", RepairManageTabType.accepting);
        RepairManagerTabEntity mRepairedTab = new RepairManagerTabEntity("已维修", RepairManageTabType.repaired);
        RepairManagerTabEntity mClosedTab = new RepairManagerTabEntity("已关闭", RepairManageTabType.closed);
        tabEntities.add(mPendingTab);
        tabEntities.add(mAcceptingTab);
        tabEntities.add(mRepairedTab);
        tabEntities.add(mClosedTab);
        tab_repair_main_piece.setTabData(tabEntities, vp_repair_main_piece);
        // pending has the value 0, which matches the pending tab's place at the head of the list
        // above.
        tab_repair_main_piece.setCurrentTab(RepairManageTabType.pending);
        tab_repair_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }
}
