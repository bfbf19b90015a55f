/*
 * A full-screen container with a header and a tab strip over a ViewPager that holds one
 * AgentWorkOrderPiece. onCreateView calls initView before initData because the data steps use the
 * tab layout and pager that initView looks up. The header's back button removes this piece. The
 * home button hands off to AppContext.userTokenInvalidInputPort. funcType comes from the
 * constructor and is passed unchanged to the embedded piece.
 */
package com.belvovio.smart_logistics.work_order;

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

public class AgentWorkOrderContainerPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SlidingTabLayout tab_agent_work_container_piece;
    private ViewPager vp_agent_work_container_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    /**
     * Stays -1 when the no-argument constructor is used, and that value is still forwarded to the
     * embedded piece.
     */
    private int funcType = -1;

    public AgentWorkOrderContainerPiece() {
    }

    public AgentWorkOrderContainerPiece(int funcType) {
        this.funcType = funcType;

    }

    @Override
    public int layout() {
        return R.layout.inspection_agent_work_order_container_piece;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
    }

    private void initView() {
        // The top spacer is resized to the status bar height so the header is drawn below the
        // status bar. The changed params are applied again with setLayoutParams.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // remove() is called without a result, unlike the bottom panel, which passes one.
        layout_header_back.setOnClickListener(view -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("待办工单");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tab_agent_work_container_piece = (SlidingTabLayout) findViewById(R.id.tab_agent_work_container_piece);
        vp_agent_work_container_piece = (ViewPager) findViewById(R.id.vp_agent_work_container_piece);
    }

    private void initData() {
        initViewPager();
        initTabData();
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // The adapter holds exactly one page, built with the fixed value 2 and this piece's
        // funcType.
        tabViewPagerAdapter.addPiece(new AgentWorkOrderPiece(2,funcType));
        // 绑定viewpager数据适配器， 在这里加载所有的Piece
        vp_agent_work_container_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        // The one title here matches the one page in the adapter. Adding a page means adding a
        // title, because setViewPager pairs tabs with pages.
        final String[] tabs = {"待处理"};
        // 为Tab填充数据
        tab_agent_work_container_piece.setViewPager(vp_agent_work_container_piece, tabs);
        // 默认选中第0页
        tab_agent_work_container_piece.setCurrentTab(0);
        // The scroll listener is registered but does nothing.
        tab_agent_work_container_piece.setOnTabPageScrolledListener(position -> {
        });
    }

    @Override
    public boolean back() {
        return true;
    }
}
