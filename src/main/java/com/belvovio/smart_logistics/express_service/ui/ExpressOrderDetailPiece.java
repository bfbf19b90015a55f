/*
 * Shows one parcel's detail screen. The constructor stores the order id, and onCreateView builds
 * the views, then starts a detail request. Its UI-thread callbacks show a loading dialog, bind the
 * returned ExpressOrderDto into text views, or toast the error. The status field picks the label
 * text and color: 1 is pending pickup, 2 is taken either normally or by a manager, and anything
 * else is overdue. Header buttons remove the piece or go home.
 */
package com.belvovio.smart_logistics.express_service.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.express_service.get_expressorder_detail.gateway.HttpGetExpressOrderDetailGateway;
import com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor.GetExpressOrderDetailOutputPort;
import com.belvovio.smart_logistics.express_service.get_expressorder_detail.interactor.GetExpressOrderDetailUseCase;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;

/**
 * description 快递详情页面
 */
public class ExpressOrderDetailPiece extends GuiPiece {

    private String orderId;
    private LoadingDialog loadingDialog;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_express_order_detail_status;
    private TextView tv_express_order_detail_gridinfo;
    private TextView tv_express_order_detail_storeusername;
    private TextView tv_express_order_detail_storeorgname;
    private TextView tv_express_order_detail_storeuserphone;
    private TextView tv_express_order_detail_takeusername;
    private TextView tv_express_order_detail_takeorgname;
    private TextView tv_express_order_detail_takeuserphone;
    private TextView tv_express_order_detail_ordercode;
    private TextView tv_express_order_detail_storetime;
    private LinearLayout ll_express_order_detail_taketime;
    private TextView tv_express_order_detail_taketime;
    private TextView tv_express_order_detail_adminname;
    private TextView tv_express_order_detail_adminphone;


    /**
     * The id is used only once, as the argument of the detail request started in initData.
     */
    public ExpressOrderDetailPiece(String orderId){
        this.orderId = orderId;
    }

    @Override
    public int layout() {
        return R.layout.express_order_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Views must be looked up before initData starts the request, because the callbacks write
        // into these fields.
        initView();
        initData();
        initAction();
    }

    private void initView(){
        // Sets the top spacer to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // The back button removes this piece from its box.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("快递详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            // Going home is delegated to a global input port held on AppContext.
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_express_order_detail_status = findViewById(R.id.tv_express_order_detail_status);
        tv_express_order_detail_gridinfo = findViewById(R.id.tv_express_order_detail_gridinfo);
        tv_express_order_detail_storeusername = findViewById(R.id.tv_express_order_detail_storeusername);
        tv_express_order_detail_storeorgname = findViewById(R.id.tv_express_order_detail_storeorgname);
        tv_express_order_detail_storeuserphone = findViewById(R.id.tv_express_order_detail_storeuserphone);
        tv_express_order_detail_takeusername = findViewById(R.id.tv_express_order_detail_takeusername);
        tv_express_order_detail_takeorgname = findViewById(R.id.tv_express_order_detail_takeorgname);
        tv_express_order_detail_takeuserphone = findViewById(R.id.tv_express_order_detail_takeuserphone);
        tv_express_order_detail_ordercode = findViewById(R.id.tv_express_order_detail_ordercode);
        tv_express_order_detail_storetime = findViewById(R.id.tv_express_order_detail_storetime);
        ll_express_order_detail_taketime = findViewById(R.id.ll_express_order_detail_taketime);
        tv_express_order_detail_taketime = findViewById(R.id.tv_express_order_detail_taketime);
        tv_express_order_detail_adminname = findViewById(R.id.tv_express_order_detail_adminname);
        tv_express_order_detail_adminphone = findViewById(R.id.tv_express_order_detail_adminphone);
    }

    private GetExpressOrderDetailUseCase getExpressOrderDetailUseCase;
    private void initData() {
        // The gateway and output port are created fresh for each screen, tying the use case to
        // this piece's callbacks.
        getExpressOrderDetailUseCase = new GetExpressOrderDetailUseCase(new HttpGetExpressOrderDetailGateway(), new GetExpressOrderDetailOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for every request and added to box 0; the same field is
                // used later to remove it.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ExpressOrderDto data) {
                // The null check guards the case where no dialog was ever created.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }

                // A null detail only dismisses the dialog and leaves the views as laid out.
                if (data != null) {
                    bindData(data);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The message is appended to the failure prefix; a null message prints as the text
                // null.
                ToastUtil.showNormalToast(getContext(), "请求数据失败：" + message);
            }
        });

        getExpressOrderDetailUseCase.getExpressOrderDetail(orderId);
    }

    /**
     * Chooses the status label and color from showStatus, then fills every other field. Time
     * fields are numeric strings parsed with Long.valueOf, which throws NumberFormatException on a
     * null or non-numeric value and aborts the rest of the binding.
     */
    private void bindData(ExpressOrderDto mExpressOrderDto) {
        // Status 1: pickup pending, shown in the dormitory_status color.
        if (mExpressOrderDto.showStatus == 1) {
            tv_express_order_detail_status.setText("待取件");
            tv_express_order_detail_status.setTextColor(getContext().getResources().getColor(R.color.dormitory_status));
        } else if (mExpressOrderDto.showStatus == 2) {
            ll_express_order_detail_taketime.setVisibility(View.VISIBLE);
            tv_express_order_detail_taketime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mExpressOrderDto.takeTime)));

            // takeByManager turns the taken case into a smaller 12sp notice asking the user to
            // contact the administrator.
            if (mExpressOrderDto.takeByManager){
                tv_express_order_detail_status.setText("由于长时间未取，快递被取出，请联系管理员！");
                tv_express_order_detail_status.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                tv_express_order_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));

            } else {
                tv_express_order_detail_status.setText("已取件");
                tv_express_order_detail_status.setTextColor(getContext().getResources().getColor(R.color.greenPassed));

            }
        } else {
            // Every other status value, including 0 and negatives, falls here and is shown as
            // overdue in the occupyTime color.
            tv_express_order_detail_status.setText("已超时，请尽快取件！");
            tv_express_order_detail_status.setTextColor(getContext().getResources().getColor(R.color.occupyTime));
        }

        // Joins the cabinet and grid names with fixed suffixes; for cabinetName "B" and gridName
        // "7" it reads "B快递柜 7号格", and a null name prints as null.
        tv_express_order_detail_gridinfo.setText(mExpressOrderDto.cabinetName + "快递柜 " + mExpressOrderDto.gridName + "号格");
        tv_express_order_detail_storeusername.setText(mExpressOrderDto.storeUserName);
        tv_express_order_detail_storeorgname.setText(mExpressOrderDto.storeOrgName);
        tv_express_order_detail_storeuserphone.setText(mExpressOrderDto.storeUserMobile);

        tv_express_order_detail_takeusername.setText(mExpressOrderDto.takeUserName);
        tv_express_order_detail_takeorgname.setText(mExpressOrderDto.takeOrgName);
        tv_express_order_detail_takeuserphone.setText(mExpressOrderDto.takeUserMobile);
        // The code shown is the DTO's orderId, not the id passed to the constructor.
        tv_express_order_detail_ordercode.setText(mExpressOrderDto.orderId);

        // storeTime is parsed for every status, so a bad value here stops binding for any order.
        tv_express_order_detail_storetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mExpressOrderDto.storeTime)));
        tv_express_order_detail_adminname.setText(mExpressOrderDto.manageUserName);
        tv_express_order_detail_adminphone.setText(mExpressOrderDto.manageUserMobile);
    }

    private void initAction() {

    }
}
