/*
 * A full-screen screen with a header bar and two approval list pages in a ViewPager under a
 * sliding tab strip. onCreateView looks up the views first, then fills the pager adapter with two
 * MyApprovePiece pages (type 0 and type 1), and only then binds the tab strip to that pager and
 * selects the first tab. The header shows the title given to the constructor. The back button
 * removes this piece, and the home icon hands control to
 * AppContext.userTokenInvalidInputPort.goHome().
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.ui;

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
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

public class MyApproveMainPiece extends GuiPiece {

    /**
     * Header text, fixed at construction and applied once in initView.
     */
    private String title;
    private SlidingTabLayout tab_meeting_myapprove_main_piece;
    private ViewPager vp_meeting_myapprove_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    public MyApproveMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.meeting_myapprove_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView(){

        // Sets the top spacer's height to the status bar height, so the header below it sits under
        // the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes only this piece; the two child pages are not removed individually here.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tab_meeting_myapprove_main_piece = (SlidingTabLayout) findViewById(R.id.tab_meeting_myapprove_main_piece);
        vp_meeting_myapprove_main_piece = (ViewPager) findViewById(R.id.vp_meeting_myapprove_main_piece);
    }

    private void initData(){

    }

    private void initAction(){

    }

    private void initViewPager(){
        //设置viewpager
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // The int chosen here controls which request the child page makes: 0 calls
        // getMyReservationList, any other value calls getMyApprovePassList. The same value is
        // passed on to the detail piece.
        tabViewPagerAdapter.addPiece(new MyApprovePiece(0));
        tabViewPagerAdapter.addPiece(new MyApprovePiece(1));
        vp_meeting_myapprove_main_piece.setAdapter(tabViewPagerAdapter);

    }

    private void initTabData(){
        // Titles are matched to pages by position, so the first title labels the type 0 page and
        // the second labels the type 1 page added in initViewPager.
        String[] tablist = new String[]{"待审批","已审批"};
        tab_meeting_myapprove_main_piece.setViewPager(vp_meeting_myapprove_main_piece, tablist);
        // Opens on the type 0 page.
        tab_meeting_myapprove_main_piece.setCurrentTab(0);
    }
}
