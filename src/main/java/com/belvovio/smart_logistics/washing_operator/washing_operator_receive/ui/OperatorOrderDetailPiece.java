/*
 * Shows one laundry order on the operator side and lets the operator move it along, such as
 * cancelling, receiving clothes, notifying the customer, changing the finish time or closing the
 * order. onCreateView finds the views, then initData builds one use case per server call, each
 * paired with an output port, and starts the order and appraisal fetches. A successful order fetch
 * stores the response in washingOrderMainDto, and bindData redraws every section from it. Each
 * successful action sets needRefresh and fetches the order again, so the status and the buttons
 * are rebuilt. Every request whose port shows progress writes to the single shared loadingDialog
 * field.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseImgAdapter;
import com.belvovio.smart_logistics.appraise_manage.adapter.CommonAppraiseTypeAdapter;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.gateway.HttpGetAppraiseDetailGateway;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailOutputPort;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.interactor.GetAppraiseDetailUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.gateway.HttpCancelOperatorOrderGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor.CancelOperatorOrderOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.cancel_order.interactor.CancelOperatorOrderUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.gateway.HttpReceiveClothesGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor.ReceiveClothesOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor.ReceiveClothesUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.gateway.HttpChangeWashingTimeGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor.ChangeWashingTimeOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor.ChangeWashingTimeUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.gateway.HttpFinishOrderGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor.FinishOrderOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.finish_order.interactor.FinishOrderUseCase;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.gateway.HttpNotifyUserGateway;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserOutputPort;
import com.belvovio.smart_logistics.washing_operator.washing_operator_send.notify_user.interactor.NotifyUserUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.WashingStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.gateway.HttpGetUserOrderDetailGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.get_order_detail.interactor.GetUserOrderDetailUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter.CreateOrderClothesTypeAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderDetailEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.log.singleton.Logs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A GuiPiece for one order id. Its views are filled only after the server answers, so every
 * on-screen value comes from the latest fetched order.
 */
public class OperatorOrderDetailPiece extends GuiPiece {
    /**
     * Gives the layout resource this piece inflates; every findViewById in initView looks up ids
     * inside it.
     */
    @Override
    public int layout() {
        return R.layout.washing_operator_order_detail_piece;
    }

    private RelativeLayout layout_header_back;

    private TextView layout_header_title;

    private ImageView layout_header_home;

    private TextView tv_operator_order_detail_status;

    private TextView tv_operator_order_detail_orderid;

    private TextView tv_operator_order_detail_username;

    private TextView tv_operator_order_detail_orgname;

    private TextView tv_operator_order_detail_mobile;

    private TextView tv_operator_order_detail_usercode;

    private TextView tv_operator_order_detail_clothestype;

    private TextView tv_operator_order_detail_receive;

    private TextView tv_operator_order_detail_send;

    private RecyclerView rv_operator_order_detail_clothestype;

    private LinearLayout ll_operator_order_detail_receivefee;

    private LinearLayout ll_operator_order_detail_sendfee;

    private TextView tv_operator_order_detail_receivefee;

    private TextView tv_operator_order_detail_sendfee;

    private TextView tv_operator_order_detail_clothesinfo;

    private LinearLayout ll_operator_order_detail_receiveaddr;

    private TextView tv_operator_order_detail_receiveaddr;

    private LinearLayout ll_operator_order_detail_receivetime;

    private TextView tv_operator_order_detail_receivetime;

    private LinearLayout ll_operator_order_detail_sendaddr;

    private TextView tv_operator_order_detail_sendaddr;

    private LinearLayout ll_operator_order_detail_usersendtime;

    private TextView tv_operator_order_detail_usersendtime;

    private LinearLayout ll_operator_order_detail_washroomaddr;

    private TextView tv_operator_order_detail_washroomaddr;

    private LinearLayout ll_operator_order_detail_expfinishtime;

    private TextView tv_operator_order_detail_expfinishtime;

    private LinearLayout ll_operator_order_detail_sendtime;

    private TextView tv_operator_order_detail_sendtime;

    private LinearLayout ll_operator_order_detail_usertaketime;

    private TextView tv_operator_order_detail_usertaketime;

    private TextView tv_operator_order_detail_ordertime;

    private TextView tv_operator_order_detail_payaccount;

    private TextView tv_operator_order_detail_paytime;

    private LinearLayout ll_operator_order_detail_button;

    private TextView tv_operator_order_detail_button1;

    private TextView tv_operator_order_detail_button2;

    private LinearLayout ll_operator_order_detail_finishtime;

    private TextView tv_operator_order_detail_finishtime_title;

    private TextView tv_operator_order_detail_finishtime;

    private LinearLayout ll_operator_order_detail_refundreason;

    private TextView tv_operator_order_detail_refundreason;

    private ConstraintLayout cl_operator_order_detail_appraise;

    private CircleImageView civ_operator_order_detail_header;

    private TextView tv_operator_order_detail_appraiseusername;

    private TextView tv_operator_order_detail_appraisetime;

    private RecyclerView rv_operator_order_detail_appraisetype;

    private TextView tv_operator_order_detail_appraisecontent;

    private RecyclerView rv_operator_order_detail_appraiseimg;

    private TextView tv_operator_order_detail_reply;

    /**
     * Fed grouped clothes entries by bindData, with one entry per child module holding that
     * module's clothes lines.
     */
    private CreateOrderClothesTypeAdapter adapter;

    /**
     * Lists the appraisal items from AppraiseDto.itemsVoList.
     */
    private CommonAppraiseTypeAdapter typeAdapter;

    /**
     * Lists the appraisal images from AppraiseDto.imgVoList in a three-column grid; bindAppraise
     * sets its click handling.
     */
    private CommonAppraiseImgAdapter imgAdapter;

    /**
     * Shared by every request that shows progress. Each startRequesting replaces it with a new
     * dialog, and the matching succeed or failed removes whatever dialog it holds at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Becomes true after any action succeeds and is never reset here. While true, leaving through
     * back() or the header back button removes the piece with Result.OK, so the piece that opened
     * it can tell something changed.
     */
    private boolean needRefresh = false;

    /**
     * Returns true in every case. Only when needRefresh is set does it remove the piece itself
     * with Result.OK; otherwise this method makes no remove call.
     */
    @Override
    public boolean back() {
        if (needRefresh) {
            remove(Result.OK);
        }
        return true;
    }

    /**
     * Key for every request this piece sends: the order fetch, the appraisal fetch and all the
     * actions.
     */
    String orderId;

    public OperatorOrderDetailPiece(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The order matters: initView must create the views and adapters before initData starts
     * requests, because the order callbacks write straight into them through bindData.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    /**
     * Looks up every view once and keeps it in a field. It also sets up the three RecyclerViews
     * with empty adapters that later callbacks fill through setList.
     */
    private void initView() {
        // Sizes the top spacer view to the status bar height so the header below it is not drawn
        // under the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Does the same as back(): with needRefresh the caller gets Result.OK, otherwise the piece
        // is removed with no result.
        layout_header_back.setOnClickListener(v -> {
            if (needRefresh) {
                remove(Result.OK);
            } else {
                remove();
            }
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("订单详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // The home button goes through AppContext.userTokenInvalidInputPort.goHome() and does not
        // look at needRefresh.
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_operator_order_detail_status = (TextView) findViewById(R.id.tv_operator_order_detail_status);
        tv_operator_order_detail_orderid = (TextView) findViewById(R.id.tv_operator_order_detail_orderid);
        tv_operator_order_detail_username = (TextView) findViewById(R.id.tv_operator_order_detail_username);
        tv_operator_order_detail_orgname = (TextView) findViewById(R.id.tv_operator_order_detail_orgname);
        tv_operator_order_detail_mobile = (TextView) findViewById(R.id.tv_operator_order_detail_mobile);
        tv_operator_order_detail_usercode = (TextView) findViewById(R.id.tv_operator_order_detail_usercode);
        tv_operator_order_detail_clothestype = (TextView) findViewById(R.id.tv_operator_order_detail_clothestype);
        tv_operator_order_detail_receive = (TextView) findViewById(R.id.tv_operator_order_detail_receive);
        tv_operator_order_detail_send = (TextView) findViewById(R.id.tv_operator_order_detail_send);
        rv_operator_order_detail_clothestype = (RecyclerView) findViewById(R.id.rv_operator_order_detail_clothestype);
        ll_operator_order_detail_receivefee = (LinearLayout) findViewById(R.id.ll_operator_order_detail_receivefee);
        tv_operator_order_detail_receivefee = (TextView) findViewById(R.id.tv_operator_order_detail_receivefee);
        ll_operator_order_detail_sendfee = (LinearLayout) findViewById(R.id.ll_operator_order_detail_sendfee);
        tv_operator_order_detail_sendfee = (TextView) findViewById(R.id.tv_operator_order_detail_sendfee);
        tv_operator_order_detail_clothesinfo = (TextView) findViewById(R.id.tv_operator_order_detail_clothesinfo);
        ll_operator_order_detail_receiveaddr = (LinearLayout) findViewById(R.id.ll_operator_order_detail_receiveaddr);
        tv_operator_order_detail_receiveaddr = (TextView) findViewById(R.id.tv_operator_order_detail_receiveaddr);
        ll_operator_order_detail_receivetime = (LinearLayout) findViewById(R.id.ll_operator_order_detail_receivetime);
        tv_operator_order_detail_receivetime = (TextView) findViewById(R.id.tv_operator_order_detail_receivetime);
        ll_operator_order_detail_sendaddr = (LinearLayout) findViewById(R.id.ll_operator_order_detail_sendaddr);
        tv_operator_order_detail_sendaddr = (TextView) findViewById(R.id.tv_operator_order_detail_sendaddr);
        ll_operator_order_detail_usersendtime = (LinearLayout) findViewById(R.id.ll_operator_order_detail_usersendtime);
        tv_operator_order_detail_usersendtime = (TextView) findViewById(R.id.tv_operator_order_detail_usersendtime);
        ll_operator_order_detail_washroomaddr = (LinearLayout) findViewById(R.id.ll_operator_order_detail_washroomaddr);
        tv_operator_order_detail_washroomaddr = (TextView) findViewById(R.id.tv_operator_order_detail_washroomaddr);
        ll_operator_order_detail_expfinishtime = (LinearLayout) findViewById(R.id.ll_operator_order_detail_expfinishtime);
        tv_operator_order_detail_expfinishtime = (TextView) findViewById(R.id.tv_operator_order_detail_expfinishtime);
        ll_operator_order_detail_sendtime = (LinearLayout) findViewById(R.id.ll_operator_order_detail_sendtime);
        tv_operator_order_detail_sendtime = (TextView) findViewById(R.id.tv_operator_order_detail_sendtime);
        ll_operator_order_detail_usertaketime = (LinearLayout) findViewById(R.id.ll_operator_order_detail_usertaketime);
        tv_operator_order_detail_usertaketime = (TextView) findViewById(R.id.tv_operator_order_detail_usertaketime);
        tv_operator_order_detail_ordertime = (TextView) findViewById(R.id.tv_operator_order_detail_ordertime);
        tv_operator_order_detail_payaccount = (TextView) findViewById(R.id.tv_operator_order_detail_payaccount);
        tv_operator_order_detail_paytime = (TextView) findViewById(R.id.tv_operator_order_detail_paytime);
        ll_operator_order_detail_button = (LinearLayout) findViewById(R.id.ll_operator_order_detail_button);
        tv_operator_order_detail_button1 = (TextView) findViewById(R.id.tv_operator_order_detail_button1);
        tv_operator_order_detail_button2 = (TextView) findViewById(R.id.tv_operator_order_detail_button2);
        ll_operator_order_detail_finishtime = (LinearLayout) findViewById(R.id.ll_operator_order_detail_finishtime);
        tv_operator_order_detail_finishtime_title = (TextView) findViewById(R.id.tv_operator_order_detail_finishtime_title);
        tv_operator_order_detail_finishtime = (TextView) findViewById(R.id.tv_operator_order_detail_finishtime);
        ll_operator_order_detail_refundreason = (LinearLayout) findViewById(R.id.ll_operator_order_detail_refundreason);
        tv_operator_order_detail_refundreason = (TextView) findViewById(R.id.tv_operator_order_detail_refundreason);

        // Vertical scrolling is turned off so the clothes list does not scroll on its own and all
        // its groups show within the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_operator_order_detail_clothestype.setLayoutManager(layoutManager);
        rv_operator_order_detail_clothestype.setHasFixedSize(true);
        // Starts empty; bindData swaps in the grouped list each time an order arrives.
        adapter = new CreateOrderClothesTypeAdapter(new ArrayList<>());
        rv_operator_order_detail_clothestype.setAdapter(adapter);

        cl_operator_order_detail_appraise = (ConstraintLayout) findViewById(R.id.cl_operator_order_detail_appraise);
        civ_operator_order_detail_header = (CircleImageView) findViewById(R.id.civ_operator_order_detail_header);
        tv_operator_order_detail_appraiseusername = (TextView) findViewById(R.id.tv_operator_order_detail_appraiseusername);
        tv_operator_order_detail_appraisetime = (TextView) findViewById(R.id.tv_operator_order_detail_appraisetime);
        rv_operator_order_detail_appraisetype = (RecyclerView) findViewById(R.id.rv_operator_order_detail_appraisetype);
        tv_operator_order_detail_appraisecontent = (TextView) findViewById(R.id.tv_operator_order_detail_appraisecontent);
        rv_operator_order_detail_appraiseimg = (RecyclerView) findViewById(R.id.rv_operator_order_detail_appraiseimg);
        tv_operator_order_detail_reply = (TextView) findViewById(R.id.tv_operator_order_detail_reply);

        // Unlike the other two lists, the appraisal item list keeps the default manager, so
        // vertical scrolling is not turned off.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_operator_order_detail_appraisetype.setLayoutManager(layoutManager2);
        rv_operator_order_detail_appraisetype.setHasFixedSize(true);
        typeAdapter = new CommonAppraiseTypeAdapter(new ArrayList<>());
        rv_operator_order_detail_appraisetype.setAdapter(typeAdapter);

        // Appraisal images are laid out three per row, with the grid's own scrolling turned off.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_operator_order_detail_appraiseimg.setLayoutManager(gridLayoutManager1);
        imgAdapter = new CommonAppraiseImgAdapter(new ArrayList<>());
        rv_operator_order_detail_appraiseimg.setAdapter(imgAdapter);
    }

    /**
     * Each use case below is built once in initData and then reused; the button listeners in
     * bindData read these fields only when tapped.
     */
    private GetUserOrderDetailUseCase getUserOrderDetailUseCase;

    CancelOperatorOrderUseCase cancelOperatorOrderUseCase;

    private ReceiveClothesUseCase receiveClothesUseCase;

    private NotifyUserUseCase notifyUserUseCase;

    private FinishOrderUseCase finishOrderUseCase;

    private ChangeWashingTimeUseCase changeWashingTimeUseCase;

    private GetAppraiseDetailUseCase getAppraiseDetailUseCase;

    /**
     * Builds each use case with an HTTP gateway and an output port, then fires the order fetch and
     * the appraisal fetch. Every port except the appraisal one shows a LoadingDialog in box 0 when
     * its request starts and removes it on success or failure.
     */
    private void initData() {
        getUserOrderDetailUseCase = new GetUserOrderDetailUseCase(
                new HttpGetUserOrderDetailGateway(),
                new GetUserOrderDetailOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Overwrites the shared dialog field, so the matching succeed or failed
                        // removes this dialog instance.
                        loadingDialog = new LoadingDialog("正在获取订单详情");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(WashingOrderMainDto data) {
                        // The null check covers a callback that arrives when no dialog was ever
                        // stored in the field.
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A null response only closes the dialog. The fields keep the previous
                        // order, and the screen is not redrawn.
                        if (data != null) {
                            washingOrderMainDto = data;
                            bindData();
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // The server message is shown to the operator and also written to the
                        // error log; the screen keeps whatever it showed before.
                        ToastUtil.showNormalToast(getContext(), "获取订单详情失败：" + message);
                        Logs.get().e("获取订单详情失败：" + message);
                    }
                }
        );
        // The first order fetch starts as soon as its use case exists, before the action use cases
        // are assigned. bindData's button listeners dereference those fields only on tap.
        getOrderDetail();

        cancelOperatorOrderUseCase = new CancelOperatorOrderUseCase(
                new HttpCancelOperatorOrderGateway(),
                new CancelOperatorOrderOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在取消订单");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Every action's success handler follows the same pattern: close the
                        // dialog, show a toast, set needRefresh, then fetch the order again so
                        // bindData rebuilds the status and the buttons for the new state.
                        ToastUtil.showNormalToast(getContext(), "取消订单成功");
                        needRefresh = true;
                        getOrderDetail();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // On failure nothing is fetched again and needRefresh is left unchanged,
                        // so the screen still shows the order as it was before the attempt.
                        ToastUtil.showNormalToast(getContext(), "取消订单失败：" + message);
                        Logs.get().e("取消订单失败：" + message);
                    }
                }
        );

        receiveClothesUseCase = new ReceiveClothesUseCase(
                new HttpReceiveClothesGateway(),
                new ReceiveClothesOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在收衣");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "收衣成功");
                        needRefresh = true;
                        getOrderDetail();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求收衣失败：" + message);
                        Logs.get().e("请求收衣失败：" + message);
                    }
                }
        );

        notifyUserUseCase = new NotifyUserUseCase(
                new HttpNotifyUserGateway(),
                new NotifyUserOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    // The type value passed back is not used here; both kinds of notification are
                    // handled the same way.
                    @Override
                    public void succeed(int type) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Here needRefresh is set before the toast, while the other handlers set
                        // it after; the order of the two makes no difference to the result.
                        needRefresh = true;
                        ToastUtil.showNormalToast(getContext(), "通知成功");
                        getOrderDetail();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "通知用户失败：" + message);
                        Logs.get().e("通知用户失败：" + message);
                    }
                }
        );

        finishOrderUseCase = new FinishOrderUseCase(
                new HttpFinishOrderGateway(),
                new FinishOrderOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "提交成功");
                        needRefresh = true;
                        getOrderDetail();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "提交失败：" + message);
                        Logs.get().e("提交失败：" + message);
                    }
                }
        );

        changeWashingTimeUseCase = new ChangeWashingTimeUseCase(
                new HttpChangeWashingTimeGateway(),
                new ChangeWashingTimeOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在变更清洗完毕时间");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "变更清洗完毕时间成功");
                        needRefresh = true;
                        getOrderDetail();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "变更清洗完毕时间失败：" + message);
                        Logs.get().e("变更清洗完毕时间失败：" + message);
                    }
                }
        );

        // The appraisal fetch shows no dialog and no toast. On failure the appraisal section keeps
        // whatever visibility the layout gives it, and only a successful reply reaches
        // bindAppraise.
        getAppraiseDetailUseCase = new GetAppraiseDetailUseCase(
                new HttpGetAppraiseDetailGateway(),
                new GetAppraiseDetailOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(AppraiseDto data) {
                        bindAppraise(data);
                    }

                    @Override
                    public void failed(String message) {

                    }
                }
        );
        // The appraisal is fetched only here, once per creation of the piece. The action handlers
        // fetch only the order again, never the appraisal.
        getAppraiseDetailUseCase.getAppraiseDetail(2, orderId);
    }

    /**
     * Single entry point for loading the order. The first load and each successful action call it,
     * and its success path ends in bindData.
     */
    private void getOrderDetail() {
        getUserOrderDetailUseCase.getUserOrderDetail(orderId);
    }

    private void initAction() {

    }

    /**
     * Latest order returned by the server; it is replaced only by a non-null response. bindData
     * reads it, and so do the DELIVER_NONE click listeners when tapped, so they use the newest
     * fetched order.
     */
    private WashingOrderMainDto washingOrderMainDto;

    /**
     * Redraws the screen from washingOrderMainDto in this order: status, customer, clothes groups,
     * fees and total, addresses and times, then the action buttons chosen by washingStatus. The
     * visibility branches only ever set rows to VISIBLE, so a later call leaves shown any row that
     * an earlier order turned on.
     */
    private void bindData() {
        // A finished delivery gets a fixed "completed" label. Every other status uses the name
        // WashingStatusEnum gives for its index.
        if (washingOrderMainDto.washingStatus == WashingStatusEnum.DELIVER_SUCCESS.getIndex()) {
            tv_operator_order_detail_status.setText("已完成");
        } else {
            tv_operator_order_detail_status.setText(WashingStatusEnum.getName(washingOrderMainDto.washingStatus));
        }
        tv_operator_order_detail_orderid.setText(washingOrderMainDto.orderId);
        tv_operator_order_detail_username.setText(washingOrderMainDto.userName);
        tv_operator_order_detail_orgname.setText(washingOrderMainDto.orgName);
        tv_operator_order_detail_mobile.setText(washingOrderMainDto.userMobile);
        tv_operator_order_detail_usercode.setText(washingOrderMainDto.userCode);

        tv_operator_order_detail_clothestype.setText(washingOrderMainDto.moduleName);
        // The receive and send tags follow the order's receiveEnable and deliverEnable flags,
        // shown when true and removed from layout when false.
        tv_operator_order_detail_receive.setVisibility(washingOrderMainDto.receiveEnable ? View.VISIBLE : View.GONE);
        tv_operator_order_detail_send.setVisibility(washingOrderMainDto.deliverEnable ? View.VISIBLE : View.GONE);

        // Groups the flat detail lines by childModuleId in two passes. This pass builds one empty
        // group for each distinct id, in order of first appearance.
        List<MyOrderDetailEntity> myOrderDetailEntityList = new ArrayList<>();
        for (WashingOrderDetailDto detail : washingOrderMainDto.details) {
            boolean hasClothes = false;
            for (MyOrderDetailEntity myOrderDetailEntity : myOrderDetailEntityList) {
                // Checks for an existing group with this child module id, so a repeated id does
                // not create a second group.
                if (myOrderDetailEntity.childModule.id == detail.childModuleId) {
                    hasClothes = true;
                    break;
                }
            }
            if (!hasClothes) {
                MyOrderDetailEntity myOrderDetailEntity = new MyOrderDetailEntity();
                myOrderDetailEntity.childModule = new ChildModuleDto();
                myOrderDetailEntity.childModule.id = detail.childModuleId;
                myOrderDetailEntity.childModule.moduleName = detail.childModuleName;
                myOrderDetailEntity.clothesModuleList = new ArrayList<>();
                myOrderDetailEntityList.add(myOrderDetailEntity);
            }
        }
        for (MyOrderDetailEntity myOrderDetailEntity : myOrderDetailEntityList) {
            for (WashingOrderDetailDto detail : washingOrderMainDto.details) {
                if (myOrderDetailEntity.childModule.id == detail.childModuleId) {
                    ClothesModuleDto clothesModuleDto = new ClothesModuleDto();
                    clothesModuleDto.id = detail.clothesId;
                    clothesModuleDto.moduleName = detail.clothesName;
                    // The quantity goes into selectedNum, the same field the create-order adapter
                    // reads for chosen counts, so the shared adapter can show it.
                    clothesModuleDto.selectedNum = detail.num;
                    clothesModuleDto.price = detail.price;
                    myOrderDetailEntity.clothesModuleList.add(clothesModuleDto);
                }
            }
        }

        // Replaces the adapter's whole list, so a fetch after an action does not add onto the old
        // groups.
        adapter.setList(myOrderDetailEntityList);

        // Sums the quantity and the line amount of every detail line. The server's amount is used
        // as given and is not rebuilt from price times quantity.
        int allNum = 0;
        int allMoney = 0;
        for (WashingOrderDetailDto detail : washingOrderMainDto.details) {
            allNum += detail.num;
            allMoney += detail.amount;
        }

        // A fee row is shown only when its amount is non-zero, and a zero amount hides the row.
        if (washingOrderMainDto.receiveAmount != 0) {
            ll_operator_order_detail_receivefee.setVisibility(View.VISIBLE);
            tv_operator_order_detail_receivefee.setText("￥" + CommonUtil.moneyFormat(washingOrderMainDto.receiveAmount));
        } else {
            ll_operator_order_detail_receivefee.setVisibility(View.GONE);
        }
        if (washingOrderMainDto.deliverAmount != 0) {
            ll_operator_order_detail_sendfee.setVisibility(View.VISIBLE);
            tv_operator_order_detail_sendfee.setText("￥" + CommonUtil.moneyFormat(washingOrderMainDto.deliverAmount));
        } else {
            ll_operator_order_detail_sendfee.setVisibility(View.GONE);
        }
        tv_operator_order_detail_clothesinfo.setText("共" + allNum + "件衣物，合计￥" + CommonUtil.moneyFormat(washingOrderMainDto.receiveAmount + allMoney + washingOrderMainDto.deliverAmount));

        // With pickup, the pickup address, contact and expected time are shown. Without it, the
        // same expectedReceiveTime goes in the row for the customer bringing the clothes in.
        if (washingOrderMainDto.receiveEnable) {
            ll_operator_order_detail_receiveaddr.setVisibility(View.VISIBLE);
            // The address goes on the first line, with the contact name and mobile on a second
            // line.
            tv_operator_order_detail_receiveaddr.setText(washingOrderMainDto.receiveAddress + "\n" + washingOrderMainDto.receiveCustomerName + "  " + washingOrderMainDto.receiveCustomerMobile);
            ll_operator_order_detail_receivetime.setVisibility(View.VISIBLE);
            tv_operator_order_detail_receivetime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.expectedReceiveTime));
        } else {
            ll_operator_order_detail_usersendtime.setVisibility(View.VISIBLE);
            tv_operator_order_detail_usersendtime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.expectedReceiveTime));
        }

        // The delivery address row is shown only for delivery orders; this code never hides it.
        if (washingOrderMainDto.deliverEnable) {
            ll_operator_order_detail_sendaddr.setVisibility(View.VISIBLE);
            tv_operator_order_detail_sendaddr.setText(washingOrderMainDto.deliverAddress + "\n" + washingOrderMainDto.deliverCustomerName + "  " + washingOrderMainDto.deliverCustomerMobile);
        }
        // The washing room row is shown for every order, as the name followed by the address.
        ll_operator_order_detail_washroomaddr.setVisibility(View.VISIBLE);
        tv_operator_order_detail_washroomaddr.setText(washingOrderMainDto.washingRoomName + "  " + washingOrderMainDto.washingRoomAddress);
        // A zero expectedTime means no expected finish time, so the row stays at its layout
        // default.
        if (washingOrderMainDto.expectedTime != 0) {
            ll_operator_order_detail_expfinishtime.setVisibility(View.VISIBLE);
            tv_operator_order_detail_expfinishtime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.expectedTime));
        }
        // Once notifyTime is non-zero, a delivery order shows the agreed delivery time and a
        // collection order shows when the customer was notified.
        if (washingOrderMainDto.notifyTime != 0) {
            if (washingOrderMainDto.deliverEnable) {
                ll_operator_order_detail_sendtime.setVisibility(View.VISIBLE);
                tv_operator_order_detail_sendtime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.expectedDeliverTime));
            } else {
                ll_operator_order_detail_usertaketime.setVisibility(View.VISIBLE);
                tv_operator_order_detail_usertaketime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.notifyTime));
            }
        }
        // The same row holds the completion time for a finished delivery and the cancellation time
        // for either cancelled status; both read finishTime and only the title changes.
        if (washingOrderMainDto.washingStatus == WashingStatusEnum.DELIVER_SUCCESS.getIndex()) {
            ll_operator_order_detail_finishtime.setVisibility(View.VISIBLE);
            tv_operator_order_detail_finishtime_title.setText("完成时间");
            tv_operator_order_detail_finishtime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.finishTime));
        } else if (washingOrderMainDto.washingStatus == WashingStatusEnum.CANCELED.getIndex() || washingOrderMainDto.washingStatus == WashingStatusEnum.AUTO_CANCELED.getIndex()) {
            ll_operator_order_detail_finishtime.setVisibility(View.VISIBLE);
            tv_operator_order_detail_finishtime_title.setText("取消时间");
            tv_operator_order_detail_finishtime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.finishTime));
            // The refund reason row appears only for a cancelled order with a non-empty reason.
            if (!TextUtils.isEmpty(washingOrderMainDto.refundReason)) {
                ll_operator_order_detail_refundreason.setVisibility(View.VISIBLE);
                tv_operator_order_detail_refundreason.setText(washingOrderMainDto.refundReason);
            }
        }
        tv_operator_order_detail_ordertime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.orderCreateTime));
        // The payment method label is fixed text and is not read from the order.
        tv_operator_order_detail_payaccount.setText("账户支付");
        tv_operator_order_detail_paytime.setText(TimeUtil.stampToDateTimeNoSec(washingOrderMainDto.payTime));

        // The buttons depend on washingStatus. RECEIVE_NONE offers cancel and receive,
        // RECEIVE_SUCCESS offers notify and maybe a finish-time change, DELIVER_NONE offers
        // finishing the order, and the terminal statuses hide the bar. Any other status leaves the
        // buttons as the layout or an earlier bind set them.
        if (washingOrderMainDto.washingStatus == WashingStatusEnum.RECEIVE_NONE.getIndex()) {
            tv_operator_order_detail_button1.setText("取消订单");
            tv_operator_order_detail_button1.setOnClickListener(v -> {
                // Asks for a cancellation reason in a bottom input piece. Only onSucceed acts,
                // sending the entered text with the order id; dismissing or any other outcome does
                // nothing.
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece("取消原因", "请输入取消原因", "请输入取消原因"), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        cancelOperatorOrderUseCase.cancelOperatorOrder(orderId, data);
                    }

                    @Override
                    public void onFailed(Object error) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String data) {

                    }
                });
            });
            tv_operator_order_detail_button2.setText("收衣");
            tv_operator_order_detail_button2.setOnClickListener(v -> {
                // The receive request is sent only when the confirm piece returns Result.OK; any
                // other result is ignored.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("是否确定收衣？", 2), (result, piece) -> {
                    if (result == Result.OK) {
                        receiveClothesUseCase.receiveClothes(orderId);
                    }
                });
            });
        } else if (washingOrderMainDto.washingStatus == WashingStatusEnum.RECEIVE_SUCCESS.getIndex()) {
            // Hidden first, and shown again below only when a finish-time change is still allowed.
            tv_operator_order_detail_button1.setVisibility(View.GONE);
            // A delivery order asks for a delivery time. A collection order asks only for a
            // confirmation and sends 0L as the time.
            if (washingOrderMainDto.deliverEnable) {
                tv_operator_order_detail_button2.setText("通知用户上门送衣");
                tv_operator_order_detail_button2.setOnClickListener(v -> {
                    showTimePicker(new DataSelectListener() {
                        @Override
                        public void onSelect(Date date) {
                            // Rejects a time at or before now. The picker starts at the current
                            // minute, so picking that minute can already be in the past; only a
                            // later time reaches notifyUser.
                            if (date.getTime() <= new Date().getTime()) {
                                ToastUtil.showNormalToast(getContext(), "不能早于当前时间");
                                return;
                            }
                            notifyUserUseCase.notifyUser(orderId, date.getTime());
                        }
                    }, "选择上门送衣时间", new Date());
                });
            } else {
                tv_operator_order_detail_button2.setText("通知用户取衣");
                tv_operator_order_detail_button2.setOnClickListener(v -> {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定通知用户取衣吗？", 2), (result, piece) -> {
                        if (result == Result.OK) {
                            // Zero is passed as the time for a collection notice, unlike the
                            // chosen timestamp sent for delivery.
                            notifyUserUseCase.notifyUser(orderId, 0L);
                        }
                    });
                });
            }
            // The finish-time change is offered only while both changeExpectedNotifyTime and
            // notifyTime are zero; once either is non-zero the button stays hidden.
            if (washingOrderMainDto.changeExpectedNotifyTime == 0 && washingOrderMainDto.notifyTime == 0) {
                tv_operator_order_detail_button1.setVisibility(View.VISIBLE);
                tv_operator_order_detail_button1.setText("变更清洗完毕时间");
                tv_operator_order_detail_button1.setOnClickListener(v -> {
                    showTimePicker(new DataSelectListener() {
                        @Override
                        public void onSelect(Date date) {
                            // Same past-time check as the delivery notice, so changeWashingTime
                            // only ever receives a timestamp later than the moment of selection.
                            if (date.getTime() <= new Date().getTime()) {
                                ToastUtil.showNormalToast(getContext(), "不能早于当前时间");
                                return;
                            }
                            changeWashingTimeUseCase.changeWashingTime(orderId, date.getTime());
                        }
                    }, "变更清洗完毕时间", new Date());
                });
            }
        } else if (washingOrderMainDto.washingStatus == WashingStatusEnum.DELIVER_NONE.getIndex()) {
            tv_operator_order_detail_button1.setVisibility(View.GONE);
            // One button closes the order. Its label and confirm text depend on deliverEnable, but
            // both paths call the same finishOrder with only the order id.
            tv_operator_order_detail_button2.setText(washingOrderMainDto.deliverEnable ? "用户已收衣" : "用户已取衣");
            tv_operator_order_detail_button2.setOnClickListener(v -> {
                // The lambda reads washingOrderMainDto when tapped, so the wording follows the
                // order fetched most recently.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece(washingOrderMainDto.deliverEnable ? "用户是否已收衣？" : "用户是否已将衣物取走？", 2), (result, piece) -> {
                    if (result == Result.OK) {
                        finishOrderUseCase.finishOrder(orderId);
                    }
                });
            });
        } else if (washingOrderMainDto.washingStatus == WashingStatusEnum.CANCELED.getIndex() || washingOrderMainDto.washingStatus == WashingStatusEnum.AUTO_CANCELED.getIndex() || washingOrderMainDto.washingStatus == WashingStatusEnum.DELIVER_SUCCESS.getIndex()) {
            // Terminal orders hide the whole button bar, cancel and receive included.
            ll_operator_order_detail_button.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a date-time picker limited to the range from now to one year ahead, preset to
     * selectedDate, and hands the confirmed Date to the listener if it is not null. Every caller
     * here passes the current time as the preset.
     */
    private void showTimePicker(final DataSelectListener dataSelectListener, String title, Date selectedDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        // The end of the range is one year after the moment the picker opens.
        end.add(Calendar.YEAR, 1);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(start, end)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(selectedDate);
        // The start position must lie inside the range set above; callers pass new Date(), which
        // is just after start and so inside it.
        pvTime.setDate(selectedCalendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }

    /**
     * Fills the appraisal card from the server reply. A null reply hides the card; otherwise the
     * avatar, name, time, text, item list, images and reply are set.
     */
    private void bindAppraise(AppraiseDto data) {
        if (data == null) {
            cl_operator_order_detail_appraise.setVisibility(View.GONE);
            return;
        }
        cl_operator_order_detail_appraise.setVisibility(View.VISIBLE);
        // Without a face image URL the built-in head icon is used. Otherwise the URL is joined
        // onto the directory from the stored user info.
        if (TextUtils.isEmpty(data.faceImageUrl)) {
            civ_operator_order_detail_header.setImageResource(R.mipmap.ic_headphone);
        } else {
            ImageLoader.load(civ_operator_order_detail_header, UserInfoUtil.getUserInfo(getContext()).getDirectory() + data.faceImageUrl);
        }
        tv_operator_order_detail_appraiseusername.setText(data.userName);
        tv_operator_order_detail_appraisetime.setText(TimeUtil.stampToDateTimeNoSec(data.publishTime));
        tv_operator_order_detail_appraisecontent.setText(data.commentContent);
        // Both adapters get their lists replaced outright with what the reply holds.
        typeAdapter.setList(data.itemsVoList);
        imgAdapter.setList(data.imgVoList);
        // The listener is set again on every bind and reads the item by its position only when
        // tapped, so it always shows the adapter's current list.
        imgAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The full-size image URL is built from the directory of getZysSupplierUserVo(),
                // joined to the tapped item's imgUrl, and opened in a new piece in box 0.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getDirectory() + imgAdapter.getItem(position).imgUrl));
            }
        });
        // The reply line is shown only when both the replier's name and the reply text are
        // non-empty, and it is hidden otherwise.
        if (!TextUtils.isEmpty(data.replyUserName) && !TextUtils.isEmpty(data.replyContent)) {
            tv_operator_order_detail_reply.setVisibility(View.VISIBLE);
            tv_operator_order_detail_reply.setText(data.replyUserName + "回复：" + data.replyContent);
        } else {
            tv_operator_order_detail_reply.setVisibility(View.GONE);
        }
    }
}
