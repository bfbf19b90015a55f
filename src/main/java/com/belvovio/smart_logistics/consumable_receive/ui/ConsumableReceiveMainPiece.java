/*
 * Holds two consumable list pieces as tabs in a ViewPager under a header with back, home and
 * today's date. The pieces get typeFlag 1 and 2. onCreateView finds the views first, then fills
 * the pager, then binds the SlidingTabLayout to it, which needs the pager's adapter already set.
 * The piece registers itself with AppContext.setClockinDetailTitleInputPort in initView and
 * removes itself in onDestroy. Its two output callbacks do nothing.
 */
package com.belvovio.smart_logistics.consumable_receive.ui;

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
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

import java.util.Date;

public class ConsumableReceiveMainPiece extends GuiPiece implements SetClockinDetailTitleOutputPort {
    /**
     * Never changed here, so the tab strip is always shown.
     */
    private boolean showSecond = true;
    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private TextView tv_consumable_receive_main_currendate;
    private SlidingTabLayout tab_consumable_receive_main_piece;
    private ViewPager vp_consumable_receive_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private String title;

    public ConsumableReceiveMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.consumable_receive_main_piece;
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
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_consumable_receive_main_currendate = findViewById(R.id.tv_consumable_receive_main_currendate);
        tab_consumable_receive_main_piece = findViewById(R.id.tab_consumable_receive_main_piece);
        vp_consumable_receive_main_piece = findViewById(R.id.vp_consumable_receive_main_piece);

        // Paired with removeOutput in onDestroy. Without that call the input port would keep a
        // reference to this piece after it is destroyed.
        AppContext.setClockinDetailTitleInputPort.addOutput(this);
    }

    private void initData() {
        tv_consumable_receive_main_currendate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
    }

    private void initAction() {

    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // The pieces are added in tab order: index 0 gets typeFlag 1 and index 1 gets typeFlag 2.
        tabViewPagerAdapter.addPiece(new ConsumableReceiveListPiece("个人耗材领用", 1));
        tabViewPagerAdapter.addPiece(new ConsumableReceiveListPiece("二级仓库耗材领用", 2));
        vp_consumable_receive_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        // The labels must stay in the same order and number as the pieces added in initViewPager,
        // since tab i is bound to pager page i.
        String[] list = new String[]{"个人耗材领用", "二级仓库耗材领用"};

        tab_consumable_receive_main_piece.setViewPager(vp_consumable_receive_main_piece, list);
        // Opens on the first tab, the list with typeFlag 1.
        tab_consumable_receive_main_piece.setCurrentTab(0);

        if (!showSecond) {
            tab_consumable_receive_main_piece.setVisibility(View.GONE);
        } else {
            tab_consumable_receive_main_piece.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.setClockinDetailTitleInputPort.removeOutput(this);
    }

    @Override
    public void updateTitle(int index, String title) {}

    @Override
    public void updateMsgNum(int index, int num) {}
}
