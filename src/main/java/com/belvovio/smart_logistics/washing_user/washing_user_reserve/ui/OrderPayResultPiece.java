/*
 * Shows the confirmation after a washing order is paid: the washing room name and address from the
 * order, plus buttons that switch the main tab and then close this piece. Back and the success
 * button both select tab 1. The continue button selects tab 0 and is hidden when showContinu is
 * false. Home delegates to goHome.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

public class OrderPayResultPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_order_pay_address;
    private TextView tv_order_pay_continu;
    private TextView tv_order_pay_success;

    private WashingOrderMainDto washingOrderMainDto;
    private boolean showContinu = true;

    /**
     * washingOrderMainDto must be non-null, because initData reads its room name and address.
     * OrderPayPiece passes the order it loaded.
     */
    public OrderPayResultPiece(boolean showContinu, WashingOrderMainDto washingOrderMainDto) {
        this.showContinu = showContinu;
        this.washingOrderMainDto = washingOrderMainDto;
    }

    @Override
    public int layout() {
        return R.layout.washing_order_pay_result_piece;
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
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Back behaves like the success button: it selects main tab 1 before closing.
            AppContext.chooseMainTabInputPort.chooseMainTab(1);
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("支付订单");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_order_pay_address = (TextView) findViewById(R.id.tv_order_pay_address);
        tv_order_pay_continu = (TextView) findViewById(R.id.tv_order_pay_continu);
        tv_order_pay_success = (TextView) findViewById(R.id.tv_order_pay_success);
        // GONE rather than INVISIBLE, so the hidden continue button takes no layout space.
        if (!showContinu) {
            tv_order_pay_continu.setVisibility(View.GONE);
        }
    }

    private void initData() {
        tv_order_pay_address.setText("洗衣房地址：" + washingOrderMainDto.washingRoomName + "  "
                + washingOrderMainDto.washingRoomAddress);
    }

    private void initAction() {
        tv_order_pay_continu.setOnClickListener(v -> {
            // Continue selects main tab 0 and closes this piece.
            AppContext.chooseMainTabInputPort.chooseMainTab(0);
            remove();
        });

        tv_order_pay_success.setOnClickListener(v -> {
            // Success selects main tab 1, the same target as the back button.
            AppContext.chooseMainTabInputPort.chooseMainTab(1);
            remove();
        });
    }
}
