/*
 * Hosts the four dormitory approval list pieces in a ViewPager tied to a CommonTabLayout, under a
 * header that shows the given title and has back and home actions. onCreateView sets up the views,
 * fills the pager adapter, and only then binds the tabs to the pager. Each time a page is
 * selected, the page-change listener asks that page's list piece to reload through its
 * getApprovalList. The listener is removed again in onDestroy.
 */
package com.belvovio.smart_logistics.dormitory_approval2.main;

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
import com.belvovio.smart_logistics.dormitory_approval2.confirm.ConfirmListPiece;
import com.belvovio.smart_logistics.dormitory_approval2.left.ApplyListPiece;
import com.belvovio.smart_logistics.dormitory_approval2.mid.ExchangeListPiece;
import com.belvovio.smart_logistics.dormitory_approval2.right.OutListPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class DormitoryApproval2MainPiece extends GuiPiece {
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private CommonTabLayout tab_approval_admin_main_piece;
    private ViewPager vp_approval_admin_main_piece;

    private TabViewPagerAdapter tabViewPagerAdapter;
    private String title;

    public DormitoryApproval2MainPiece(String title) {
        this.title = title;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initViewPager();
        initTabData();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // Sets the top spacer to the status bar height so the header sits below the status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            // Back removes only this piece from its container.
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            // Home is handled through the shared port in AppContext, not by this piece.
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tab_approval_admin_main_piece = (CommonTabLayout) findViewById(R.id.piece_dormitory_approval_main_tab_layout);
        vp_approval_admin_main_piece = (ViewPager) findViewById(R.id.piece_dormitory_approval_main_viewPager);
    }

    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // Tab order has to match the order of addPiece in initViewPager: tab 0 is ApplyListPiece,
        // 1 ExchangeListPiece, 2 OutListPiece, 3 ConfirmListPiece.
        DormitoryApprovalMainTabEntity yanshou = new DormitoryApprovalMainTabEntity("宿舍申请", 0);
        DormitoryApprovalMainTabEntity ruku = new DormitoryApprovalMainTabEntity("调宿申请", 1);
        DormitoryApprovalMainTabEntity check = new DormitoryApprovalMainTabEntity("退宿申请", 2);
        DormitoryApprovalMainTabEntity distribution = new DormitoryApprovalMainTabEntity("宿舍确认", 3);
        tabEntities.add(yanshou);
        tabEntities.add(ruku);
        tabEntities.add(check);
        tabEntities.add(distribution);
        tab_approval_admin_main_piece.setTabData(tabEntities, vp_approval_admin_main_piece);
        tab_approval_admin_main_piece.setCurrentTab(0);
        tab_approval_admin_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }


    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // The listener is registered before the adapter is set, so it is already in place for
        // selections made once the pager has pages.
        vp_approval_admin_main_piece.addOnPageChangeListener(onPageChangeListener);

        tabViewPagerAdapter.addPiece(new ApplyListPiece());
        tabViewPagerAdapter.addPiece(new ExchangeListPiece());
        tabViewPagerAdapter.addPiece(new OutListPiece());
        tabViewPagerAdapter.addPiece(new ConfirmListPiece());
        vp_approval_admin_main_piece.setAdapter(tabViewPagerAdapter);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The index is checked against the adapter's list before lookup, and a piece of any
            // type other than the four listed is ignored.
            if (position < tabViewPagerAdapter.getDataList().size()) {
                GuiPiece piece = tabViewPagerAdapter.getDataList().get(position);
                // getApprovalList does not reset paging here, so ApplyListPiece requests whatever
                // nextPageNum its last response left, which after a non-last page is the following
                // page, not page 1.
                if (piece instanceof ApplyListPiece) {
                    ((ApplyListPiece) piece).getApprovalList();
                } else if (piece instanceof ExchangeListPiece) {
                    ((ExchangeListPiece) piece).getApprovalList();
                } else if (piece instanceof OutListPiece) {
                    ((OutListPiece) piece).getApprovalList();
                } else if (piece instanceof ConfirmListPiece) {
                    ((ConfirmListPiece) piece).getApprovalList();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed from the pager when this piece is destroyed, so page changes no
        // longer call into its pieces.
        vp_approval_admin_main_piece.removeOnPageChangeListener(onPageChangeListener);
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
