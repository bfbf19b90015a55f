/*
 * Builds the laundry operator's main screen: a header with a back action and an income button,
 * above a tab strip bound to a pager of three order-list pieces. onCreateView runs initView first,
 * because the other two steps use the tab layout and pager it looks up. It then attaches the pager
 * adapter, and only then gives the tab layout its entries and the pager. Tab entries and pager
 * pieces are matched by position, so both lists must be kept in the same order.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.washing_operator.washing_operator_finished.ui.FinishedOrderListPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.ui.OperatorIncomePiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_main.entity.WashingOperatorTabEntity;
import com.belvovio.smart_logistics.washing_operator.washing_operator_main.entity.WashingOperatorTabType;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui.ReceiveOrderListPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.ui.SendOrderListPiece;
import com.belvovio.tabview.CommonTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 后勤洗衣员主界面
 */

public class WashingOperatorMainPiece extends GuiPiece {
    //header布局
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title, layout_header_textbtn;

    private CommonTabLayout tab_washing_operator;
    private ViewPager vp_washing_operator;

    private TabViewPagerAdapter tabViewPagerAdapter;

    /**
     * Header title text, supplied by the caller and applied in initView.
     */
    private String title;

    public WashingOperatorMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.washing_operator_main_piece;
    }

    /**
     * Returns true on every call, with no check of screen state.
     */
    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        initView();
        initViewPager();
        initTabData();
    }

    private void initView() {
        // Sets the top spacer view's height to the device status bar height so the spacer takes up
        // exactly that strip.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // A back tap removes this piece through GuiPiece.remove().
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        // The income entry reuses the header's text button; each tap adds a new
        // OperatorIncomePiece to the box at index 0.
        layout_header_textbtn.setText("我的收入");
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new OperatorIncomePiece());
        });

        tab_washing_operator = (CommonTabLayout) findViewById(R.id.tab_washing_operator);
        vp_washing_operator = (ViewPager) findViewById(R.id.vp_washing_operator);
    }

    /**
     * Entry i labels pager page i from initViewPager: 0 is receive, 1 is send and 2 is finished,
     * matching the WashingOperatorTabType values. Entries use the text-only constructor, so their
     * icons stay 0.
     */
    private void initTabData() {
        List<CustomTabBaseEntity> tabEntities = new ArrayList<>();
        WashingOperatorTabEntity tabEntity1 = new WashingOperatorTabEntity("待收衣", WashingOperatorTabType.Receive);
        WashingOperatorTabEntity tabEntity2 = new WashingOperatorTabEntity("待送衣（取衣）", WashingOperatorTabType.Send);
        WashingOperatorTabEntity tabEntity3 = new WashingOperatorTabEntity("已完成", WashingOperatorTabType.Finished);
        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);
        tabEntities.add(tabEntity3);
        tab_washing_operator.setTabData(tabEntities, vp_washing_operator);
        // Starts on the first tab, the receive list.
        tab_washing_operator.setCurrentTab(0);
    }

    /**
     * Adds one piece per tab, in tab order, and sets the adapter on the pager before initTabData
     * hands the pager to the tab layout.
     */
    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        tabViewPagerAdapter.addPiece(new ReceiveOrderListPiece());
        tabViewPagerAdapter.addPiece(new SendOrderListPiece());
        tabViewPagerAdapter.addPiece(new FinishedOrderListPiece());
        vp_washing_operator.setAdapter(tabViewPagerAdapter);
    }
}
