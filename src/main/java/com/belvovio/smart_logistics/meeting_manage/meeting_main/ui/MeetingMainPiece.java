/*
 * Meeting-management screen with a header (back, title, home), a date label and two tabs backed by
 * a ViewPager: reservations at position 0 and meetings at position 1. onCreateView finds the
 * views, builds the pager and the tab data, then attaches listeners, in that order, because the
 * listeners read the two child pieces created while building the pager. When a page is selected or
 * its tab is reselected, the date label is copied from that child piece's selectDate. setDateText
 * lets other code overwrite the label directly.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.ui;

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
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.ui.MyMeetingPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.ui.MyReservationPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.entity.MeetingManagerTabEntity;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.type.MeetingManageTabType;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;
import com.belvovio.tabview.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MeetingMainPiece extends GuiPiece {


    /**
     * Header text supplied by the creator and applied in initView.
     */
    private String title;

    // 返回
    private RelativeLayout layout_header_back;
    // 标题名称
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView dateTextView;


    private CommonTabLayout tabMeetingRoomManagePiece;
    private ViewPager vpMeetingRoomManagePiece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private MyReservationPiece myReservationPiece;
    private MyMeetingPiece meetingPiece;

    public MeetingMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.meeting_manage_piece;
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
        // Order matters: initData needs the pager and tab views found in initView, and
        // initListener dereferences the pieces created in initData.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Sets the top spacer's height to the status bar height returned by DensityUtils.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        this.dateTextView = (TextView) findViewById(R.id.dateStrText);
        // 返回
        this.layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        this.layout_header_back.setOnClickListener((v) -> {
            remove();
        });
        // 标题名称
        this.layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        this.layout_header_title.setText(title);
        this.layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        this.layout_header_home.setOnClickListener((v) -> {
            // Home delegates to the app-wide port held on AppContext instead of only closing this
            // piece.
            AppContext.userTokenInvalidInputPort.goHome();
        });

        this.tabMeetingRoomManagePiece = (CommonTabLayout) findViewById(R.id.tab_meeting_manage_piece);
        this.vpMeetingRoomManagePiece = (ViewPager) findViewById(R.id.vp_meeting_manage_piece);

    }
    /**
     * Valid only after onCreateView, because dateTextView is assigned in initView. The next page
     * change replaces whatever text is set here.
     */
    public void setDateText(String dataStr) {
        this.dateTextView.setText(dataStr);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initViewPager();
        initTabData();
    }

    private void initListener() {
        this.tabMeetingRoomManagePiece.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // Position 0 is the reservation piece, and any other position is treated as the
                // meeting piece. This holds while the pager has exactly two pages.
                if(position == 0){
                    dateTextView.setText(myReservationPiece.selectDate);
                } else{
                    dateTextView.setText(meetingPiece.selectDate);
                }
            }
        });
        this.vpMeetingRoomManagePiece.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same mapping as in onTabReselect, run on every page change, including swipes.
                if(position == 0){
                    dateTextView.setText(myReservationPiece.selectDate);
                } else{
                    dateTextView.setText(meetingPiece.selectDate);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The page order here must match the tab order in initTabData, because both are indexed by
        // position.
        this.tabViewPagerAdapter = new TabViewPagerAdapter();
        this.myReservationPiece = new MyReservationPiece();
        this.meetingPiece = new MyMeetingPiece();
        this.tabViewPagerAdapter.addPiece(this.myReservationPiece);
        this.tabViewPagerAdapter.addPiece(this.meetingPiece);
        this.vpMeetingRoomManagePiece.setAdapter(tabViewPagerAdapter);
    }

    /**
     * 初始化Tab
     */
    private void initTabData() {
        ArrayList<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        // The meeting tab uses type MeetingManageTabType.Meeting (2) even though it sits at
        // position 1; type and position are separate values.
        MeetingManagerTabEntity myReservationTab = new MeetingManagerTabEntity("我的预订", MeetingManageTabType.Reservation);
        MeetingManagerTabEntity myMeetingTab = new MeetingManagerTabEntity("我的会议", MeetingManageTabType.Meeting);
        tabEntities.add(myReservationTab);
        tabEntities.add(myMeetingTab);

        // Gives the tab layout both the entities and the pager, then selects the first tab and
        // tints the indicator with the primary color.
        this.tabMeetingRoomManagePiece.setTabData(tabEntities, vpMeetingRoomManagePiece);
        this.tabMeetingRoomManagePiece.setCurrentTab(0);
        this.tabMeetingRoomManagePiece.setIndicatorColor(getContext().getResources().getColor(R.color.colorPrimary));

    }
}
