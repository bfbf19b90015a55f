/*
 * Shows one dormitory transfer application and lets the approver reject it, approve it, or open a
 * follow-up list from it. onCreateView binds the views, wires the buttons and calls initData,
 * which builds the use case with an output port. That port's callbacks hide the loading dialog and
 * either close this piece, fetch the detail again, or redraw from the new detail. onShown requests
 * the detail by hostelApplyExchangeId, so initData must have run first, and succeedDetail swaps in
 * the returned dto and calls refreshData, which ends in refresh. The statu field is shared: the
 * buttons set it before calling operation, and the succeed callback reads it to choose between
 * closing and reloading.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.adapter.AnomalyImgAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.StepDateAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.StepDateEntity;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.ApplyDormitoryListPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryTransferOutputPort;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.HttpDormitoryTransferGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.usecase.DormitoryTransferUseCase;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryShowIdcardPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DormitoryTransferDetailPiece extends GuiPiece {
    private View layout_header_back;
    private TextView layout_header_title;
    //审批操作状态：2 同意  5 拒绝
    private int statu;
    private TextView name_value, sex_value, company_value, bumen_value, gangwei_value, phone_value, shenfenzheng_value,
            zuway_value, zupoeple_value, area_value, dorarea_value,
            intime_value, outtime_value,
            xianzhu_value, beizhu_value;

    //不同意 同意
    private TextView cancel_bt, confirm_bt;

    private LinearLayout ll_dormitory_transfer_detail_idcard;


    /**
     * Replaced by each detail response, and the click handlers read it at click time, so they
     * always use the latest loaded application.
     */
    private DormitoryTransferDto dto;
    private DormitoryTransferUseCase dormitoryTransferUseCase;
    private HttpDormitoryTransferGateway httpDormitoryTransferGateway;
    private LoadingDialog loadingDialog;

    private RecyclerView step_date_recycler;
    private StepDateAdapter stepDateAdapter;
    /**
     * Used for the step timeline, which needs minutes; dateFormat2 below prints only the day for
     * the move-in and move-out dates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private TextView single_bt;

    private LinearLayout ll_dormitory_transfer_detail_family;
    private RecyclerView rv_dormitory_transfer_detail_familyimg;
    private AnomalyImgAdapter imgAdapter;

    @Override
    public int layout() {
        return R.layout.dormitory_transfer_detail;
    }

    /**
     * The dto must be non-null with a hostelApplyExchangeId, because onShown uses that id straight
     * away to fetch the full detail.
     */
    public DormitoryTransferDetailPiece(DormitoryTransferDto dto) {
        this.dto = dto;
    }


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        name_value = findViewById(R.id.name_value);
        sex_value = findViewById(R.id.sex_value);
        company_value = findViewById(R.id.company_value);
        bumen_value = findViewById(R.id.bumen_value);
        phone_value = findViewById(R.id.phone_value);
        shenfenzheng_value = findViewById(R.id.shenfenzheng_value);
        xianzhu_value = findViewById(R.id.xianzhu_value);
        zuway_value = findViewById(R.id.zuway_value);
        zupoeple_value = findViewById(R.id.zupoeple_value);
        area_value = findViewById(R.id.area_value);
        dorarea_value = findViewById(R.id.dorarea_value);
        intime_value = findViewById(R.id.intime_value);
        outtime_value = findViewById(R.id.outtime_value);
        beizhu_value = findViewById(R.id.beizhu_value);
        step_date_recycler = findViewById(R.id.step_date_recycler);
        //不同意
        cancel_bt = findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom input piece returns the typed text through onSucceed, and that text
                // is sent as the reject reason; cancel, fail and delete do nothing, so statu keeps
                // its old value.
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        // Set before operation so that, when succeed fires, it sees 5 and closes
                        // this piece instead of reloading.
                        statu = 5;
                        dormitoryTransferUseCase.operation(dto.hostelApplyId, dto.hostelApplyExchangeId,
                                data, statu);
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
            }
        });

        confirm_bt = findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Result.OK from the confirm dialog goes ahead; an approve sends an empty
                // string as the reason.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>同意</font>该申请吗？", 1), (result, piece) -> {
                    if (result == Result.OK) {
                        statu = 2;
                        dormitoryTransferUseCase.operation(dto.hostelApplyId, dto.hostelApplyExchangeId, "", statu);
                    }
                });
            }
        });

        single_bt = findViewById(R.id.single_bt);
        single_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current dto to the list piece; when that piece returns OK, this
                // detail also closes with OK, so the result reaches whoever opened it.
                Boxes.getInstance().getBox(0).add(new ApplyDormitoryListPiece(dto), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        if (result == Result.OK) {
                            remove(Result.OK);
                        }
                    }
                });
            }
        });
        //回退
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a result, unlike the reject and single-button paths, which close
                // with Result.OK.
                remove();
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("调宿申请详情");

        stepDateAdapter = new StepDateAdapter();
        stepDateAdapter.setClolr(R.drawable.blue_circle, R.drawable.orange_circle);
        // Vertical list with scrolling turned off, so the timeline never scrolls by itself.
        step_date_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        step_date_recycler.setHasFixedSize(true);
        step_date_recycler.setAdapter(stepDateAdapter);

        ll_dormitory_transfer_detail_idcard = (LinearLayout) findViewById(R.id.ll_dormitory_transfer_detail_idcard);

        // Does nothing when no dto is loaded or both ID-card image fields are empty; otherwise it
        // opens the viewer with both fields, one of which may be empty.
        ll_dormitory_transfer_detail_idcard.setOnClickListener(v -> {
            if (dto == null) return;
            if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) return;
            Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(dto.idCardFront, dto.idCardBack));
        });
        gangwei_value = findViewById(R.id.gangwei_value);
        ll_dormitory_transfer_detail_family = findViewById(R.id.ll_dormitory_transfer_detail_family);
        rv_dormitory_transfer_detail_familyimg = findViewById(R.id.rv_dormitory_transfer_detail_familyimg);

        // Three columns with scrolling disabled; the RTL direction set below makes the grid fill
        // from the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_dormitory_transfer_detail_familyimg.setLayoutManager(gridLayoutManager);
        rv_dormitory_transfer_detail_familyimg.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        imgAdapter = new AnomalyImgAdapter(new ArrayList<>());
        rv_dormitory_transfer_detail_familyimg.setAdapter(imgAdapter);
        // Items are the full paths built in refreshData, so the tapped path goes straight to the
        // image viewer.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgAdapter.getItem(position)));
        });

        // Must run here, because onShown calls dormitoryTransferUseCase and would fail if it were
        // still null.
        initData();
    }

    /**
     * Rebuilds the approval step timeline from dto.exchangeFlowVoList and shows a tip in place of
     * the arrow when the ID card has no images.
     */
    private void refresh() {

        // Only shows the tip and hides the arrow; nothing here switches them back, so they stay
        // that way for later refreshes.
        if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
            findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
        }

        // Cleared first so that repeated refreshes do not pile up rows; a null or empty flow list
        // leaves the timeline empty, and notify still runs.
        stepDateAdapter.datas.clear();
        if (dto.exchangeFlowVoList != null && dto.exchangeFlowVoList.size() > 0) {
            for (int i = 0; i < dto.exchangeFlowVoList.size(); i++) {
                String title = "";
                // Only a WAITREPAIR step with a non-empty failure reason gets the reason appended,
                // e.g. title "T" and reason "R" become "T\n拒绝原因：R".
                if (dto.exchangeFlowVoList.get(i).hostelApplyExchangeFlowStatus ==
                        DormitoryApplyStatusEnum.WAITREPAIR.getIndex() &&
                        !TextUtils.isEmpty(dto.exchangeFlowVoList.get(i).hostelApplyFailedReason)) {
                    title = "\n拒绝原因：" + dto.exchangeFlowVoList.get(i).hostelApplyFailedReason;
                }
                stepDateAdapter.datas.add(new StepDateEntity(dto.exchangeFlowVoList.get(i).hostelApplyExchangeFlowTitle + title,
                        dateFormat.format(dto.exchangeFlowVoList.get(i).businessTime)));
            }
        }
        stepDateAdapter.notifyDataSetChanged();

    }

    /**
     * Fills every field from the current dto, sets button visibility from the status, and then
     * calls refresh. It reads dto.applyVo without a null check, so the detail response must carry
     * it.
     */
    private void refreshData() {
        name_value.setText(dto.hostelApplyExchangeUserName);
        sex_value.setText(dto.getHostelApplyUserSex());
        company_value.setText(dto.hostelApplyExchangeUserCompany);
        bumen_value.setText(dto.hostelApplyExchangeUserDepartment);
        gangwei_value.setText(dto.stationName);
        phone_value.setText(CommonUtil.hidePhone(dto.hostelApplyExchangeUserMobile));
        shenfenzheng_value.setText(CommonUtil.formatEmptyString(dto.hostelApplyExchangeUserNumber));
        zuway_value.setText(dto.getHostelApplyInfoMode());
        // The text set here is overwritten below from applyVo.hostelApplyOtherLive, so that flag
        // decides what is finally shown.
        zupoeple_value.setText(dto.hostelApplyExchangeOtherLive ? "带家属" : "本人");
        // Joins only the non-empty parts with "-", e.g. province "A", empty city and district "C"
        // give "A-C"; if all are empty, areaName stays "" for formatEmptyString.
        List<String> region = new ArrayList<>();
        if (!TextUtils.isEmpty(dto.provinceName)) {
            region.add(dto.provinceName);
        }
        if (!TextUtils.isEmpty(dto.cityName)) {
            region.add(dto.cityName);
        }
        if (!TextUtils.isEmpty(dto.districtName)) {
            region.add(dto.districtName);
        }
        String areaName = "";
        for (int i = 0; i < region.size(); i++) {
            areaName = areaName + region.get(i) + (i == region.size() - 1 ? "" : "-");
        }
        area_value.setText(CommonUtil.formatEmptyString(areaName));//所在地区
        dorarea_value.setText(CommonUtil.formatEmptyString(dto.hostelAreaName));//宿舍区域
        // A zero time leaves the field's previous text unchanged instead of printing a 1970 date.
        if (dto.hostelApplyExchangeEnableTime != 0) {
            intime_value.setText(dateFormat2.format(dto.hostelApplyExchangeEnableTime));
        }
        if (dto.hostelApplyExchangeDepartureTime != 0) {
            outtime_value.setText(dateFormat2.format(dto.hostelApplyExchangeDepartureTime));
        }

        //现住信息
        xianzhu_value.setText(dto.applyVo.provinceName + "-" + dto.applyVo.cityName +
                "-" + dto.applyVo.districtName +
                "-" + dto.applyVo.hostelAreaName +
                "-" + dto.applyVo.hostelHouseName +
                "-" + dto.applyVo.hostelInfoUnitNo +
                "单元-" + dto.applyVo.hostelInfoRoomNo);

        beizhu_value.setText(dto.hostelApplyRemark);

        // Shows the family image grid only when living with family; applyVo.datumImgUrl is then
        // split on commas, e.g. "a.jpg,b.jpg" gives two entries, each prefixed with
        // AppContext.directory.
        if (dto.applyVo.hostelApplyOtherLive) {
            zupoeple_value.setText("带家属");
            ll_dormitory_transfer_detail_family.setVisibility(View.VISIBLE);
            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < dto.applyVo.datumImgUrl.split(",").length; i++) {
                String str = AppContext.directory + dto.applyVo.datumImgUrl.split(",")[i];
                imgs.add(str);
            }
            imgAdapter.setList(imgs);
        } else {
            zupoeple_value.setText("本人");
            ll_dormitory_transfer_detail_family.setVisibility(View.GONE);
        }
        //调宿状态
        if (dto.hostelApplyExchangeStatus == 2) {//已通过
            cancel_bt.setVisibility(View.GONE);
            confirm_bt.setVisibility(View.GONE);
            single_bt.setVisibility(View.VISIBLE);
        } else if (dto.hostelApplyExchangeStatus == 1) {//待审批
            cancel_bt.setVisibility(View.VISIBLE);
            confirm_bt.setVisibility(View.VISIBLE);
            single_bt.setVisibility(View.GONE);
        }
        // Runs last so the timeline uses the same dto as the fields above.
        refresh();
    }

    private void initData() {
        // Created lazily, and the null checks mean a second initData call keeps the existing
        // gateway and use case.
        if (httpDormitoryTransferGateway == null) {
            httpDormitoryTransferGateway = new HttpDormitoryTransferGateway(HttpTools.getInstance().getHttpTool());
        }
        if (dormitoryTransferUseCase == null) {
            dormitoryTransferUseCase
                    = new DormitoryTransferUseCase(
                    httpDormitoryTransferGateway,
                    ExecutorProvider.getInstance().networkExecutor(),
                    ExecutorProvider.getInstance().uiExecutor(),
                    new DormitoryTransferOutputPort() {

                        @Override
                        public void startRequesting() {
                            // Each request creates a new dialog and keeps it in loadingDialog, so
                            // the callback that ends the request removes that same dialog.
                            loadingDialog = new LoadingDialog("正在加载数据");
                            Boxes.getInstance().getBox(0).add(loadingDialog);
                        }

                        @Override
                        public void succeed(DormitoryTransferListResponse response) {

                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            // A reject closes this piece with OK; after an approve, statu is 2, so
                            // the detail is fetched again and the view redraws with the new status
                            // and buttons.
                            if (statu == 5) {//拒绝
                                remove(Result.OK);
                                return;
                            }
                            dormitoryTransferUseCase.getDormitoryTransferDetail(dto.hostelApplyExchangeId);
                        }

                        @Override
                        public void failed(String message) {
                            // On failure only the message is shown; statu and the displayed data
                            // stay as they were, so the user can retry.
                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void succeedDetail(DormitoryTransferResponse response) {
                            if (loadingDialog != null) {
                                Boxes.getInstance().getBox(0).remove(loadingDialog);
                            }
                            // The response replaces dto entirely, so later clicks and refreshes
                            // use the server's latest copy.
                            dto = response.data;
                            refreshData();
                        }
                    }
            );
        }

    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Fetches the detail each time the piece is shown, so data changed in a piece opened on
        // top of this one is reloaded on return.
        dormitoryTransferUseCase.getDormitoryTransferDetail(dto.hostelApplyExchangeId);
    }
}
