/*
 * Shows a screen with a header, a spacer sized to the status bar, and a two-tab pager of
 * ExpressOrderListPiece pages (indices 0 and 1) tied to a SlidingTabLayout. In the header, back
 * removes this piece, home calls goHome on a shared port, and the title comes from the
 * constructor. While the view exists, the piece is registered on
 * AppContext.setClockinDetailTitleInputPort, and updateMsgNum turns pushed counts into badges on
 * the tab at the given index. It unregisters in onDestroy.
 */
package com.belvovio.smart_logistics.express_service.ui;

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
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

public class ExpressServiceMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {

    private String title;

    /**
     * Only stored here; initView puts it into the header, so changing it after onCreateView has no
     * visible effect.
     */
    public ExpressServiceMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.express_service_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initViewPager uses vp_express_main_piece found in initView and would hit
        // a null pointer if run first, and initTabData binds the tabs to the pager after its
        // adapter is set.
        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ViewPager vp_express_main_piece;
    private SlidingTabLayout tab_express_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;

    private void initView(){
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params=view_main_top.getLayoutParams();
        // The spacer height equals the status bar height, so the header starts just below it.
        params.height=DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tab_express_main_piece = (SlidingTabLayout) findViewById(R.id.tab_express_main_piece);
        vp_express_main_piece = (ViewPager) findViewById(R.id.vp_express_main_piece);

        // Paired with removeOutput in onDestroy; without that the port would keep a reference to
        // this piece and call updateMsgNum after it is gone.
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData(){

    }

    private void initAction(){

    }

    private void initViewPager(){
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Adapter order defines the tab positions: piece 0 is position 0 and piece 1 is position
        // 1.
        tabViewPagerAdapter.addPiece(new ExpressOrderListPiece(0));
        tabViewPagerAdapter.addPiece(new ExpressOrderListPiece(1));
        vp_express_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData(){
        // Labels map by position to the pieces added in initViewPager, so reordering either array
        // or adapter breaks the match.
        String[] list = {"我的取件", "我的存件"};
        tab_express_main_piece.setViewPager(vp_express_main_piece,list);
        tab_express_main_piece.setCurrentTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int pieceIndex, String title) {

    }

    @Override
    public void updateMsgNum(int pieceIndex, int num) {
        // pieceIndex is passed straight through as the tab position with no range check; for
        // example, index 1 with num 3 badges the second tab.
        tab_express_main_piece.showMsg(pieceIndex,num);
    }
}
