/*
 * Builds the commute management main screen: a header with back, home and the given title, above a
 * tab bar bound to a ViewPager that holds four child pieces. onCreateView runs initView, then
 * initViewPager, then initTabData. The views must be found first, and the adapter is filled and
 * attached before the tabs are bound to the pager. The tabs are listed in the same order as the
 * pieces added to the adapter, so tab i and page i refer to the same section. When a page is
 * selected, the shared listener calls that piece's list-fetching method.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_main.ui;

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
import com.belvovio.smart_logistics.commute_user_manage.commute_commonway.ui.CommuteCommonWayPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_historytravel.ui.CommuteHistoryTravelPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_main.entity.CommuteUserManagerTabEntity;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteShuttleBusPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.ui.CommuteTicketPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

//通勤管理--主界面
public class CommuteUserMainPicec extends GuiPiece {
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;

    private ViewPager vp_commute_main_piece;
    private CommonTabLayout tab_commute_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;

    /**
     * Supplied by the constructor and shown as the header text in initView.
     */
    private String title;

    public CommuteUserMainPicec(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.commute_main_piece;
    }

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

    private void initView() {
        //顶部占位视图高度设为状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top placeholder to the status bar height so the header sits below it.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back removes only this piece, while the home button goes through the app-wide port.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v ->
                AppContext.userTokenInvalidInputPort.goHome());

        tab_commute_main_piece = findViewById(R.id.tab_commute_main_piece);
        vp_commute_main_piece = findViewById(R.id.vp_commute_main_piece);
    }

    /**
     * Runs last because setTabData is given the ViewPager, which by then already has its adapter
     * and four pieces.
     */
    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // The four entities are added in the same order as the pieces in initViewPager; reordering
        // one list without the other would pair tab labels with the wrong pages.
        CommuteUserManagerTabEntity mShuttlebusTab = new CommuteUserManagerTabEntity("线路", 0);
        CommuteUserManagerTabEntity mCommonwayTab = new CommuteUserManagerTabEntity("常用线路", 1);
        CommuteUserManagerTabEntity mTicketTab = new CommuteUserManagerTabEntity("车票", 2);
        CommuteUserManagerTabEntity mHistorytravelTab = new CommuteUserManagerTabEntity("历史行程", 3);
        tabEntities.add(mShuttlebusTab);
        tabEntities.add(mCommonwayTab);
        tabEntities.add(mTicketTab);
        tabEntities.add(mHistorytravelTab);

        tab_commute_main_piece.setTabData(tabEntities, vp_commute_main_piece);
        tab_commute_main_piece.setCurrentTab(0);
        tab_commute_main_piece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Registers the page listener before the adapter is set, then adds the pieces in tab order:
     * route, common route, ticket, history.
     */
    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        vp_commute_main_piece.addOnPageChangeListener(onPageChangeListener);

        CommuteShuttleBusPiece piece = new CommuteShuttleBusPiece();
        tabViewPagerAdapter.addPiece(piece);
        tabViewPagerAdapter.addPiece(new CommuteCommonWayPiece());
        tabViewPagerAdapter.addPiece(new CommuteTicketPiece());
        tabViewPagerAdapter.addPiece(new CommuteHistoryTravelPiece());
        vp_commute_main_piece.setAdapter(tabViewPagerAdapter);
    }

    /**
     * Kept as a field so that onDestroy can remove this exact instance from the pager. The field
     * initializer runs during construction, so the listener exists before onCreateView uses it.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Guards the lookup so an index beyond the adapter's list is ignored instead of
            // throwing.
            if (position < tabViewPagerAdapter.getDataList().size()) {
                GuiPiece piece = tabViewPagerAdapter.getDataList().get(position);
                // Dispatches on the concrete piece type and passes 1 to its fetch method. For
                // example, selecting position 2 reaches CommuteTicketPiece and calls
                // getCommuteTicketList(1). A piece of any other type is left alone.
                if (piece instanceof CommuteShuttleBusPiece) {
                    ((CommuteShuttleBusPiece) piece).getCommuteRouteList(1);
                } else if (piece instanceof CommuteCommonWayPiece) {
                    ((CommuteCommonWayPiece) piece).getCommuteRouteList(1);
                } else if (piece instanceof CommuteTicketPiece) {
                    ((CommuteTicketPiece) piece).getCommuteTicketList(1);
                } else if (piece instanceof CommuteHistoryTravelPiece) {
                    ((CommuteHistoryTravelPiece) piece).getCommuteHistorytravelList(1);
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
        // Detaches the listener so the pager no longer calls into the child pieces after this
        // piece is destroyed.
        vp_commute_main_piece.removeOnPageChangeListener(onPageChangeListener);
    }
}
