/*
 * Shows one asset transfer record, chosen by the record id given to the constructor, and lets the
 * user cancel or confirm it. When the view is created, the cancel use case is built and the views
 * are bound; then the detail is requested through a use case that reports back through an output
 * port. On success, the response is kept in detailResponse, the text fields are filled on the UI
 * executor and the asset list goes to the adapter. Cancel asks for confirmation before calling the
 * cancel use case, and confirm opens AllotConfirmPiece with the loaded data and reloads the detail
 * when that piece returns OK. One LoadingDialog instance is added to and removed from box 0 around
 * each request.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel.AllotCancelGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel.AllotCancelOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel.AllotCancelUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel.HttpAllotCancelGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.AllotConfirmPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.AllotDetailAssetListAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.GetAdminAllotDetailOutputPort;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.GetAdminAllotDetailUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.GetAllotDetailGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.GetAllotDetailResponse;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.HttpGetAllotDetailGateway;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdminAllotDetailPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tvRecordId, tvOutDate, tvOutAdminName, tvOutCompanyName, tvOutRemarks;
    private TextView tvInDate, tvInAdminName, tvInCompanyName, tvInRemarks;

    private RecyclerView recyclerViewAllot;
    private AllotDetailAssetListAdapter allotDetailAssetListAdapter;

    /**
     * Turns the millisecond timestamps read in setData into day-only text such as 2024-03-05,
     * using the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private GetAllotDetailGateway getAllotDetailGateway;
    private GetAdminAllotDetailUseCase getAdminAllotDetailUseCase;
    private LoadingDialog loadingDialog;

    private View allotBottomView;
    private TextView btnAllotCancel;
    private TextView btnAllotConfirm;
    private AllotCancelGateway allotCancelGateway;
    private AllotCancelUseCase cancelUseCase;
    /**
     * Stays null until the first successful load, which is why allotConfirm checks it before
     * opening the confirm piece.
     */
    private GetAllotDetailResponse detailResponse;

    private String recordId;


    /**
     * The adapter starts with an empty list so that initView can attach it to the RecyclerView
     * before any data has arrived.
     */
    public AdminAllotDetailPiece(String recordId) {
        this.recordId = recordId;
        allotDetailAssetListAdapter = new AllotDetailAssetListAdapter(new ArrayList<>());
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run before getData, because the request callbacks use the loading dialog,
        // the bound views and the adapter. listener runs last because it needs the buttons that
        // initView found.
        initView();
        getData();
        listener();
    }

    private void listener(){
        btnAllotCancel.setOnClickListener(v->allotCancel());
        btnAllotConfirm.setOnClickListener(v->allotConfirm());
    }

    private void allotConfirm(){
        // Covers a click made before the detail has loaded, or after a load whose response had no
        // data.
        if (detailResponse == null ||  detailResponse.data == null) {
            ToastCompat.makeText(getContext(),"数据异常,请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Boxes.getInstance().getBox(0).add(new AllotConfirmPiece(detailResponse.data), new ResultCallback<GuiPiece>() {
            @Override
            public void onResult(Result result, GuiPiece guiPiece) {
                // Reloading after an OK result refreshes transStatus and the handler fields, so
                // the page and the bottom buttons match the record's new state.
                if (result == Result.OK) {
                    getData();
                }
            }
        });
    }
    
    private void allotCancel(){
        // The cancel request goes out only when the confirmation returns OK. On success, the
        // cancelSucceed callback closes this piece with Result.OK.
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确认要取消该调拨单吗？"), (result, guiPiece) -> {
            if (result == Result.OK) {
                cancelUseCase.allotCancel(recordId);
            }
        });
    }

    private void getData() {
        // The gateway and the use case are created only once, so the reload that follows a confirm
        // reuses the same use case and output port.
        if (getAllotDetailGateway == null) {
            getAllotDetailGateway = new HttpGetAllotDetailGateway(HttpTools.getInstance().getHttpTool());
        }

        if (getAdminAllotDetailUseCase == null) {
            getAdminAllotDetailUseCase = new GetAdminAllotDetailUseCase(
                    getAllotDetailGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new GetAdminAllotDetailOutputPort() {
                        @Override
                        public void startGetAllotDetailRequesting() {
                            showLoadingView();
                        }

                        @Override
                        public void getAllotDetailSucceed(GetAllotDetailResponse getAllotDetailResponse) {
                            hideLoadingView();
                            // If the response or its data is null, the loading dialog is hidden
                            // but nothing is updated and no message is shown.
                            if (getAllotDetailResponse != null && getAllotDetailResponse.data != null
                                    && allotDetailAssetListAdapter != null) {
                                detailResponse = getAllotDetailResponse;
                                // setData is posted to the UI executor, while the adapter update
                                // below runs straight away on the thread that calls this callback.
                                Executors.getInstance().ui(new Runnable() {
                                    @Override
                                    public void run() {
                                        setData();
                                    }
                                });
                                // Replaces the adapter's whole list and redraws every row, rather
                                // than merging the new rows with the old ones.
                                allotDetailAssetListAdapter.setList(getAllotDetailResponse.data.detailList);
                                allotDetailAssetListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void getAllotDetailFailed(String errMsg) {
                            hideLoadingView();
                            ToastCompat.makeText(getContext(), "请求调拨详情数据失败：" + errMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        getAdminAllotDetailUseCase.getAdminAllotList(recordId);
    }

    private void hideLoadingView(){
        // Checks for null because the dialog exists only once showLoadingView has run at least
        // once.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    private void showLoadingView() {
        // The same dialog instance is reused for the detail load, each reload and the cancel
        // request, so hideLoadingView removes whichever of them is showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    private void initView() {
        // The cancel use case is built here, not in listener, so it already exists before the
        // cancel button can be clicked.
        if (allotCancelGateway == null) {
            allotCancelGateway = new HttpAllotCancelGateway(HttpTools.getInstance().getHttpTool());
        }
        if (cancelUseCase == null) {
            cancelUseCase = new AllotCancelUseCase(allotCancelGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new AllotCancelOutputPort() {
                        @Override
                        public void startCancel() {
                            showLoadingView();
                        }

                        @Override
                        public void cancelSucceed() {
                            hideLoadingView();
                            ToastCompat.makeText(getContext(), "取消调拨成功", Toast.LENGTH_LONG).show();
                            // Closes this detail piece and reports OK to the code that added it.
                            remove(Result.OK);
                        }

                        @Override
                        public void cancelFailed(String errMsg) {
                            hideLoadingView();
                            ToastCompat.makeText(getContext(), "取消调拨失败:" + errMsg, Toast.LENGTH_LONG).show();
                        }
                    });
        }
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
                    // Closes the piece without passing a result, unlike the path taken after a
                    // successful cancel.
                    remove();
                }
        );
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("调拨单详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            // Going home is handed to a port held in AppContext rather than handled by this piece.
            AppContext.userTokenInvalidInputPort.goHome();
                }
        );

        tvRecordId = findViewById(R.id.tv_admin_allot_detail_orderid);
        tvOutDate = findViewById(R.id.tv_admin_allot_detail_out_date);
        tvOutAdminName = findViewById(R.id.tv_admin_allot_detail_out_admin_name);
        tvOutCompanyName = findViewById(R.id.tv_admin_allot_out_detail_company);
        tvOutRemarks = findViewById(R.id.tv_admin_allot_detail_out_remarks);

        tvInDate = findViewById(R.id.tv_admin_allot_in_detail_date);
        tvInAdminName = findViewById(R.id.tv_admin_allot_in_detail_admin_name);
        tvInCompanyName = findViewById(R.id.tv_admin_allot_in_detail_company);
        tvInRemarks = findViewById(R.id.tv_admin_allot_in_detail_remarks);

        recyclerViewAllot = findViewById(R.id.rv_admin_allot_detail_assetinfo);
        allotBottomView = findViewById(R.id.allot_detail_bottom_btn_view);
        btnAllotCancel = findViewById(R.id.allot_cancel);
        btnAllotConfirm = findViewById(R.id.allot_confirm);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewAllot.setLayoutManager(linearLayoutManager);
        recyclerViewAllot.setHasFixedSize(true);
        recyclerViewAllot.setAdapter(allotDetailAssetListAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        tvRecordId.setText(detailResponse.data.recordId);
        // createTime is read as milliseconds since the epoch by new Date(long), then passed
        // through the day-only pattern.
        tvOutDate.setText(dateFormat.format(new Date(detailResponse.data.createTime)));
        tvOutAdminName.setText(detailResponse.data.transOutHandlerName);
        tvOutCompanyName.setText(detailResponse.data.transOutCompName);
        tvOutRemarks.setText(detailResponse.data.transOutRemark);

        // An updateTime of 0 is shown as a dash. Any other value is formatted like createTime, so
        // 86400000 becomes 1970-01-02 in a UTC time zone.
        if (detailResponse.data.updateTime == 0) {
            tvInDate.setText("-");
        } else {
            tvInDate.setText(dateFormat.format(new Date(detailResponse.data.updateTime)));
        }
        tvInAdminName.setText(detailResponse.data.transInHandlerName);
        tvInCompanyName.setText(detailResponse.data.transInCompName);
        tvInRemarks.setText(detailResponse.data.transInRemark);

        //显示或隐藏底部按钮
        if (detailResponse.data.transStatus == 1) {
            allotBottomView.setVisibility(View.VISIBLE);
        } else {
            allotBottomView.setVisibility(View.GONE);
        }

        // The confirm button is made visible only when the logged-in user's id is non-empty and
        // equal to transInHandlerId. This method never hides it, so it keeps the layout's
        // visibility when the ids differ.
        String userid = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
        if (!TextUtils.isEmpty(userid) && userid.equals(detailResponse.data.transInHandlerId))
            btnAllotConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public int layout() {
        return R.layout.admin_allot_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }


}
