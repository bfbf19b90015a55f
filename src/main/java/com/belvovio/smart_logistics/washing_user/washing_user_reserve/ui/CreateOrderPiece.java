/*
 * Screen for confirming and submitting a laundry order, built from a MyOrderEntity and the
 * laundry's config. On creation it binds views, shows the laundry, clothes list and totals, builds
 * today's half-hour time slots, and wires a SubmitWashingOrderUseCase whose output port shows a
 * loading dialog and, on success, opens the payment piece. The pickup and delivery address pickers
 * set selectReceiveAddress and selectSendAddress and then call refreshMoney, which recomputes
 * receiveFee and sendFee. The pay button reads those fields, the chosen time text and the order to
 * build the request. If the config is null, the page closes itself at startup.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;
import com.belvovio.smart_logistics.main.child_piece.address.ui.AddressMainPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.entity.AuditTimeEntity;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter.CreateOrderClothesTypeAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderDetailEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto.LaundryConfigDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.gateway.HttpSubmitWashingOrderGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderUseCase;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateOrderPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_create_order_laundryname;
    private LinearLayout ll_create_order_receive;
    TextView tv_create_order_receiveaddr;
    private LinearLayout ll_create_order_send;
    TextView tv_create_order_sendaddr;
    TextView tv_create_order_sendtitle;
    private TextView tv_create_order_sendtime;
    /**
     * Index into timeSelList of the chosen time slot. -1 means nothing is chosen yet, and the pay
     * button checks for that before submitting.
     */
    private int selectSendTimeIndex = -1;
    private TextView tv_create_order_clothestypename;
    private RecyclerView rv_create_order_clothestypelist;
    private TextView tv_create_order_clothesinfo;
    private LinearLayout ll_create_order_servicefee;
    private TextView tv_create_order_servicefee;
    private TextView tv_create_order_serviceinfo;
    private TextView tv_create_order_allmoney;
    private TextView tv_create_order_pay;

    private CreateOrderClothesTypeAdapter adapter;
    private LoadingDialog loadingDialog;

    private LaundryConfigDto laundryConfigDto;
    private MyOrderEntity myOrder;
    /**
     * Chosen pickup and delivery addresses. Null means that service is not used, and both
     * refreshMoney and the request building rely on this.
     */
    AddressDto selectReceiveAddress;
    AddressDto selectSendAddress;

    /**
     * Fees from the last refreshMoney call. The pay button sends these same values, so they must
     * be recalculated whenever an address changes.
     */
    private int receiveFee = 0;
    private int sendFee = 0;
    /**
     * Options for the time picker, filled once in initData. The index the picker returns maps into
     * this list.
     */
    private List<AuditTimeEntity> timeSelList = new ArrayList<>();

    public CreateOrderPiece(MyOrderEntity myOrder, LaundryConfigDto laundryConfigDto) {
        this.myOrder = myOrder;
        this.laundryConfigDto = laundryConfigDto;
    }

    @Override
    public int layout() {
        return R.layout.washing_create_order_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first, because initData and initAction write to the views it looks up
        // and attach listeners to them. initData also creates the use case that the pay button
        // calls.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer to the status bar height.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("提交订单");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_create_order_laundryname = findViewById(R.id.tv_create_order_laundryname);
        ll_create_order_receive = findViewById(R.id.ll_create_order_receive);
        tv_create_order_receiveaddr = findViewById(R.id.tv_create_order_receiveaddr);
        ll_create_order_send = findViewById(R.id.ll_create_order_send);
        tv_create_order_sendaddr = findViewById(R.id.tv_create_order_sendaddr);
        tv_create_order_sendtitle = findViewById(R.id.tv_create_order_sendtitle);
        tv_create_order_sendtime = findViewById(R.id.tv_create_order_sendtime);
        tv_create_order_clothestypename = findViewById(R.id.tv_create_order_clothestypename);
        rv_create_order_clothestypelist = findViewById(R.id.rv_create_order_clothestypelist);
        tv_create_order_clothesinfo = findViewById(R.id.tv_create_order_clothesinfo);
        ll_create_order_servicefee = findViewById(R.id.ll_create_order_servicefee);
        tv_create_order_servicefee = findViewById(R.id.tv_create_order_servicefee);
        tv_create_order_serviceinfo = findViewById(R.id.tv_create_order_serviceinfo);
        tv_create_order_allmoney = findViewById(R.id.tv_create_order_allmoney);
        tv_create_order_pay = findViewById(R.id.tv_create_order_pay);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_create_order_clothestypelist.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled by setList in initData. setHasFixedSize tells the
        // list that adapter changes won't change its own size.
        rv_create_order_clothestypelist.setHasFixedSize(true);
        adapter = new CreateOrderClothesTypeAdapter(new ArrayList<>());
        rv_create_order_clothestypelist.setAdapter(adapter);
    }

    private void initData(){
        // Slots start at the next full hour and add :00 and :30 for each hour up to 23. Example at
        // 14:10: toadyHour is 15, giving 15:00, 15:30 … 23:30, which is eighteen entries. At
        // 23:xx, toadyHour is 24 and the loop adds nothing.
        int toadyHour = Integer.parseInt(DateUtil.geTodaysDateByHour()) + 1;
        for (int i = toadyHour; i < 24; i++) {
            AuditTimeEntity obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", i) + ":00";
            timeSelList.add(obj);
            obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", i) + ":30";
            timeSelList.add(obj);
        }

        // Before half past, the current hour's :30 slot is still ahead, so it goes to the front.
        // At 14:10 the list starts with 14:30; at 14:45 it starts with 15:00. At 23:10, 23:30 is
        // the only slot.
        if (Integer.parseInt(DateUtil.geTodaysDateByMinute()) < 30) {
            AuditTimeEntity obj = new AuditTimeEntity();
            obj.auditTimeName = String.format("%02d", Integer.parseInt(DateUtil.geTodaysDateByHour())) + ":30";
            timeSelList.add(0, obj);
        }

        tv_create_order_laundryname.setText(myOrder.mainModule.laundryDto.roomName + "  " + myOrder.mainModule.laundryDto.address);

        adapter.setList(myOrder.childModuleList);
        tv_create_order_clothestypename.setText(myOrder.mainModule.moduleName);
        tv_create_order_clothesinfo.setText("共" + myOrder.getAllClothesCount() + "件衣物，合计￥" + CommonUtil.moneyFormat(myOrder.getAllMoney()));

        // Checked after the order fields are shown but before anything reads the config. Returning
        // here skips refreshMoney, which dereferences the config, and also leaves the use case
        // unset.
        if (laundryConfigDto == null) {
            ToastUtil.showNormalToast(getContext(), "获取洗衣房配置错误");
            remove();
            return;
        }

        // Each address row is shown only when the laundry enables that service. A hidden row can't
        // be tapped, so its address stays null and adds no fee.
        ll_create_order_receive.setVisibility(laundryConfigDto.recieveEnable ? View.VISIBLE : View.GONE);
        ll_create_order_send.setVisibility(laundryConfigDto.deliverEnable ? View.VISIBLE : View.GONE);

        // First fee calculation. With no address chosen yet, both fees stay 0 and the service-fee
        // row is hidden.
        refreshMoney();

        // Created here rather than at the field declaration, so the pay button depends on initData
        // having reached this point.
        submitWashingOrderUseCase = new SubmitWashingOrderUseCase(new HttpSubmitWashingOrderGateway(), new SubmitWashingOrderOutputPort() {

            @Override
            public void startRequesting() {
                // A new dialog is created for each request and added to box 0, the same box that
                // hosts the address and payment pieces.
                loadingDialog = new LoadingDialog("正在提交订单");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(WashingOrderMainDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Only a non-empty order id moves on: the payment piece opens, main tab 1 is
                // selected, and this page closes with Result.OK. Otherwise the dialog is dismissed
                // and the page stays open without a message.
                if (data != null && !TextUtils.isEmpty(data.orderId)) {
                    Boxes.getInstance().getBox(0).add(new OrderPayPiece(true, data.orderId));
                    AppContext.chooseMainTabInputPort.chooseMainTab(1);
                    remove(Result.OK);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On failure the dialog is dismissed and the page keeps its selections, so the
                // user can tap pay again.
                ToastUtil.showNormalToast(getContext(), "提交订单失败：" + message);
                Logs.get().e("提交订单失败：" + message);
            }
        });
    }

    /**
     * Recomputes both service fees from zero and redraws the fee row and the total. It runs once
     * at startup and after each address pick. Example: goods total 3000, recieveFullDiscount 5000,
     * recievePrice 500, a pickup address but no delivery address. receiveFee becomes 500, sendFee
     * stays 0, and the total shown is 3500.
     */
    final void refreshMoney() {
        receiveFee = 0;
        sendFee = 0;
        String serviceInfo = "";
        // A fee applies only when the address is chosen and the goods total is strictly below the
        // threshold. A total equal to the threshold pays no fee.
        if (selectReceiveAddress != null && myOrder.getAllMoney() < laundryConfigDto.recieveFullDiscount) {
            receiveFee = laundryConfigDto.recievePrice;
            serviceInfo = serviceInfo + "上门收衣：订单不满" + CommonUtil.moneyFormat(laundryConfigDto.recieveFullDiscount) + "元，收取服务费" + CommonUtil.moneyFormat(laundryConfigDto.recievePrice) + "元\n";
        }
        if (selectSendAddress != null && myOrder.getAllMoney() < laundryConfigDto.deliverFullDiscount) {
            sendFee = laundryConfigDto.deliverPrice;
            serviceInfo = serviceInfo + "上门送衣：订单不满" + CommonUtil.moneyFormat(laundryConfigDto.deliverFullDiscount) + "元，收取服务费" + CommonUtil.moneyFormat(laundryConfigDto.deliverPrice) + "元";
        }

        // Empty info means neither fee applied, so the row is hidden.
        if (!TextUtils.isEmpty(serviceInfo)) {
            ll_create_order_servicefee.setVisibility(View.VISIBLE);
            tv_create_order_servicefee.setText("￥" + CommonUtil.moneyFormat(receiveFee + sendFee));
            tv_create_order_serviceinfo.setText(serviceInfo);
        } else {
            ll_create_order_servicefee.setVisibility(View.GONE);
        }

        // Uses the same sum as the request's totalAmount, so the displayed total matches what is
        // submitted.
        tv_create_order_allmoney.setText("订单金额￥" + CommonUtil.moneyFormat(myOrder.getAllMoney() + receiveFee + sendFee));
    }

    private void initAction() {
        tv_create_order_receiveaddr.setOnClickListener(v -> {
            // Opens the address picker in box 0 with the current selection. onSucceed hands back
            // the choice, and the other callbacks leave state unchanged.
            Boxes.getInstance().getBox(0).add(new AddressMainPiece(true,selectReceiveAddress), new ResultDataCallback<AddressDto>() {
                @Override
                public void onSucceed(AddressDto data) {
                    // A null result clears the pickup address, resets the text, and switches the
                    // time label back to the non-pickup wording.
                    if (data == null){
                        selectReceiveAddress =null;
                        tv_create_order_receiveaddr.setText("请选择");
                        tv_create_order_sendtitle.setText("预计送洗时间");
                    }
                    else {
                        selectReceiveAddress = data;
                        tv_create_order_receiveaddr.setText(data.addressDetails);
                        tv_create_order_sendtitle.setText("预计上门收衣时间");
                    }
                    // Fees depend on the address, so they are recalculated after every change.
                    refreshMoney();
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(AddressDto data) {

                }
            });
        });
        tv_create_order_sendaddr.setOnClickListener(v -> {
            // Same flow for delivery, except this one doesn't touch the time label, which follows
            // only the pickup address.
            Boxes.getInstance().getBox(0).add(new AddressMainPiece(true,selectSendAddress), new ResultDataCallback<AddressDto>() {
                @Override
                public void onSucceed(AddressDto data) {
                    if (data == null){
                        selectSendAddress = null;
                        tv_create_order_sendaddr.setText("请选择");
                    }else {
                        selectSendAddress = data;
                        tv_create_order_sendaddr.setText(data.addressDetails);
                    }

                    refreshMoney();
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(AddressDto data) {

                }
            });
        });
        tv_create_order_sendtime.setOnClickListener(v -> {
            // The picker returns the chosen index into timeSelList. Its title wording depends on
            // whether a pickup address is set.
            CommonUtil.showOptionsPicker(getContext(), options1 -> {
                selectSendTimeIndex = options1;
                // The text becomes today's date plus the slot, in the form yyyy-MM-dd HH:mm. The
                // pay handler parses this exact text, so changing the format breaks submission.
                tv_create_order_sendtime.setText(TimeUtil.dateFormat(new Date(), "yyyy-MM-dd")+" "+timeSelList.get(options1).auditTimeName);
            }, selectSendTimeIndex, timeSelList, selectReceiveAddress == null ? "选择预计送洗时间" : "选择预计上门收衣时间");
        });
        tv_create_order_pay.setOnClickListener(v -> {
            // A time must be chosen first. The message wording depends on whether a pickup address
            // is set.
            if (selectSendTimeIndex == -1) {
                ToastUtil.showNormalToast(getContext(), selectReceiveAddress == null ? "请选择预计送洗时间" : "请选择预计上门收衣时间");
                return;
            }

            SubmitWashingOrderRequest request = new SubmitWashingOrderRequest();
            request.details = new ArrayList<>();

            // Flattens the order into one detail per clothes entry in each child module, each
            // carrying the main and child module ids and names. Every entry is sent with whatever
            // selectedNum it holds.
            for (MyOrderDetailEntity myOrderDetailEntity : myOrder.childModuleList) {
                for (ClothesModuleDto clothesDto : myOrderDetailEntity.clothesModuleList) {
                    WashingOrderDetailDto detailDto = new WashingOrderDetailDto();
                    detailDto.moduleId = myOrder.mainModule.id;
                    detailDto.moduleName = myOrder.mainModule.moduleName;
                    detailDto.childModuleId = myOrderDetailEntity.childModule.id;
                    detailDto.childModuleName = myOrderDetailEntity.childModule.moduleName;
                    detailDto.clothesId = clothesDto.id;
                    detailDto.clothesName = clothesDto.moduleName;
                    detailDto.price = clothesDto.price;
                    detailDto.num = clothesDto.selectedNum;
                    // Line amount is price times count; for example, price 800 and 3 items give
                    // 2400.
                    detailDto.amount = clothesDto.price * clothesDto.selectedNum;
                    request.details.add(detailDto);
                }
            }

            // User id, name and mobile come from stored user info, read separately for each field.
            request.userId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
            request.userName = UserInfoUtil.getUserInfo(getContext()).getUserName();
            request.userMobile = UserInfoUtil.getUserInfo(getContext()).getMobile();

            request.moduleId = myOrder.mainModule.id;
            request.moduleName = myOrder.mainModule.moduleName;

            request.washingRoomId = myOrder.mainModule.laundryDto.id;
            request.washingRoomName = myOrder.mainModule.laundryDto.roomName;
            request.washingRoomAddress = myOrder.mainModule.laundryDto.address;

            // washingAmount is the goods total alone. totalAmount adds the fees from the last
            // refreshMoney call.
            request.washingAmount = myOrder.getAllMoney();
            request.totalAmount = myOrder.getAllMoney() + receiveFee + sendFee;

            // Rebuilds the timestamp from the displayed text by appending seconds, turning
            // yyyy-MM-dd HH:mm into yyyy-MM-dd HH:mm:00 before parsing. This relies on the picker
            // having set that text.
            request.expectedReceiveTime = TimeUtil.stringToDateTime(tv_create_order_sendtime.getText().toString() + ":00").getTime();

            request.receiveAmount = receiveFee;
            request.deliverAmount = sendFee;

            // Pickup fields are filled only when an address is chosen. Otherwise receiveEnable and
            // the address fields keep the request's defaults.
            if (selectReceiveAddress != null) {
                request.receiveEnable = true;
                request.receiveAddress = selectReceiveAddress.addressDetails;
                request.receiveCustomerMobile = selectReceiveAddress.eaterMobile;
                request.receiveCustomerName = selectReceiveAddress.eaterName;
            }

            if (selectSendAddress != null) {
                request.deliverEnable = true;
                request.deliverAddress = selectSendAddress.addressDetails;
                request.deliverCustomerMobile = selectSendAddress.eaterMobile;
                request.deliverCustomerName = selectSendAddress.eaterName;
            }

            submitWashingOrderUseCase.submitWashingOrder(request);
        });
    }

    /**
     * Assigned in initData once the config check passes, and used only by the pay button.
     */
    private SubmitWashingOrderUseCase submitWashingOrderUseCase;

}
