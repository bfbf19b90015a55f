/*
 * Shows the detail of one dormitory transfer request and lets the viewer act on it: agree, confirm
 * move-in, or reject with a typed reason. onCreateView binds the views, wires the listeners and
 * calls initData, which builds the HTTP gateway and use case once. onShown then asks for the
 * detail, and succeedDetail stores it in dto and redraws the screen through refreshData. Each
 * action sets statu before calling the operation, and the shared success callback reads statu to
 * decide whether to close the piece or reload the detail.
 */
package com.belvovio.smart_logistics.dormitory_approval2.mid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.adapter.AnomalyImgAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.StepDateAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.StepDateEntity;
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

/**
 * Screen piece for one transfer record, identified by hostelApplyExchangeId and filled from the
 * server's DormitoryTransferDto.
 */
public class ExchangeDetailPiece extends GuiPiece {
    private ImageView layout_header_home;
    private TextView name_value, sex_value, company_value, bumen_value, gangwei_value, phone_value, shenfenzheng_value, xianzhu_value, zuway_value, zupoeple_value,
            area_value,dorarea_value, intime_value, outtime_value, beizhu_value, cancel_bt, confirm_bt, single_bt, outtime_title;
    private RecyclerView step_date_recycler,rv_dormitory_transfer_detail_familyimg;
    private StepDateAdapter stepDateAdapter;
    private DormitoryTransferDto dto;
    private AnomalyImgAdapter imgAdapter;
    /**
     * Minute precision is used for timeline entries and day precision for the move-in and move-out
     * dates. Both receive numeric values, which DateFormat.format treats as epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    private View layout_header_back;
    private View line12;
    private TextView layout_header_title;
    private ConstraintLayout cl_xianzhu;
    /**
     * When true, the block showing the current dormitory address is hidden in onCreateView.
     */
    private boolean yichuli = false;
    /**
     * Selects the confirm-move-in mode, which changes the header title, the confirm dialog, the
     * status code sent and the confirm button label.
     */
    private boolean isConfirm;
    private HttpDormitoryTransferGateway httpDormitoryTransferGateway;
    private DormitoryTransferUseCase dormitoryTransferUseCase;
    private LoadingDialog loadingDialog;
    /**
     * The status code of the last operation sent; succeed() reads it, so it must be assigned
     * before operation() is called.
     */
    private  int statu;
    private String hostelApplyExchangeId;
    private LinearLayout ll_dormitory_transfer_detail_idcard;
    private LinearLayout ll_dormitory_transfer_detail_family;

    /**
     * The id is kept for every detail request; the two flags only shape the layout and the button
     * behaviour.
     */
    public ExchangeDetailPiece(String hostelApplyExchangeId, boolean yichuli, boolean isConfirm) {
        this.hostelApplyExchangeId = hostelApplyExchangeId;
        this.yichuli = yichuli;
        this.isConfirm = isConfirm;
    }

    @Override
    public int layout() {
        return R.layout.dormitory_transfer_detail;
    }

    /**
     * Every findViewById here runs before initData, so the use case exists by the time onShown
     * requests the detail.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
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
        dorarea_value=findViewById(R.id.dorarea_value);
        intime_value = findViewById(R.id.intime_value);
        outtime_value = findViewById(R.id.outtime_value);
        outtime_title = findViewById(R.id.outtime_title);
        line12 = findViewById(R.id.line12);
        beizhu_value = findViewById(R.id.beizhu_value);
        cl_xianzhu = findViewById(R.id.cl_xianzhu);
        // Visibility is decided once from the constructor flag and is not changed when data
        // arrives.
        cl_xianzhu.setVisibility(this.yichuli ? View.GONE : View.VISIBLE);
        step_date_recycler = findViewById(R.id.step_date_recycler);
        cancel_bt = findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a text input panel; only a successful input triggers a request, while
                // failure, cancel and delete are ignored.
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        // Status 5 with the typed text as reason; after this request succeeds the
                        // piece closes with Result.OK instead of reloading.
                        statu = 5;
                        dormitoryTransferUseCase.operation(dto.hostelApplyId, dto.hostelApplyExchangeId, data, statu);
                    }

                    @Override
                    public void onFailed(Object error) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String value) {

                    }
                });
            }
        });
        confirm_bt = findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches ask for confirmation first and send an empty reason; they differ
                // only in the prompt and in the status code, 4 in confirm mode and 2 otherwise.
                if (isConfirm){
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>入住</font>吗？", 1), (result, piece) -> {
                        if (result == Result.OK) {
                            statu = 4;
                            // Any status other than 5 makes succeed() fetch the detail again, so
                            // the buttons and timeline are redrawn with the new state.
                            dormitoryTransferUseCase.operation(dto.hostelApplyId, dto.hostelApplyExchangeId, "", statu);
                        }
                    });
                }else{
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>同意</font>该申请吗？", 1), (result, piece) -> {
                        if (result == Result.OK) {
                            statu = 2;
                            dormitoryTransferUseCase.operation(dto.hostelApplyId, dto.hostelApplyExchangeId, "", statu);
                        }
                    });
                }
            }
        });
        single_bt = findViewById(R.id.single_bt);
        // This button is hidden for every request state in this screen.
        single_bt.setVisibility(View.GONE);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(isConfirm ? "宿舍确认详情" : "调宿申请详情");
        stepDateAdapter = new StepDateAdapter();
        stepDateAdapter.setClolr(R.drawable.blue_circle, R.drawable.orange_circle);
        // Vertical scrolling is turned off so the timeline does not scroll on its own.
        step_date_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        step_date_recycler.setHasFixedSize(true);
        step_date_recycler.setAdapter(stepDateAdapter);
        ll_dormitory_transfer_detail_idcard = findViewById(R.id.ll_dormitory_transfer_detail_idcard);
        // Taps do nothing until the detail has loaded or when neither ID card image is present.
        ll_dormitory_transfer_detail_idcard.setOnClickListener(v -> {
            if(dto==null){
                return;
            }
            if(TextUtils.isEmpty(dto.idCardFront)&&TextUtils.isEmpty(dto.idCardBack)){
                return;
            }
            Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(dto.idCardFront,dto.idCardBack));
        });
        gangwei_value = findViewById(R.id.gangwei_value);

        ll_dormitory_transfer_detail_family = findViewById(R.id.ll_dormitory_transfer_detail_family);
        rv_dormitory_transfer_detail_familyimg = findViewById(R.id.rv_dormitory_transfer_detail_familyimg);
        // Three-column grid for the family images, with its own vertical scrolling disabled like
        // the timeline.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_dormitory_transfer_detail_familyimg.setLayoutManager(gridLayoutManager);
        rv_dormitory_transfer_detail_familyimg.setLayoutDirection(RecyclerView.VERTICAL);
        //图片
        imgAdapter = new AnomalyImgAdapter(new ArrayList<>());
        rv_dormitory_transfer_detail_familyimg.setAdapter(imgAdapter);
        // Tapping an image opens it in a separate image viewer piece, passing that item's full
        // URL.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgAdapter.getItem(position)));
        });

        // Only builds the request objects; the first detail request is made in onShown.
        initData();
    }

    /**
     * 刷新数据
     */
    private void refreshData(){
        // Called only from succeedDetail; the null guard covers a response without data.
        if(dto==null){
            return;
        }

        // With neither ID card image present, a hint replaces the arrow, matching the click
        // listener that ignores the row in that case.
        if(TextUtils.isEmpty(dto.idCardFront)&&TextUtils.isEmpty(dto.idCardBack)){
            findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
        }

        // The timeline is rebuilt from scratch on each refresh, so repeated loads do not add
        // duplicate steps.
        stepDateAdapter.datas.clear();
        if (dto.exchangeFlowVoList != null && dto.exchangeFlowVoList.size() > 0) {
            for (int i = 0; i < dto.exchangeFlowVoList.size(); i++) {
                String reason = "";
                // A refusal reason is appended on a new line only for steps whose status equals
                // WAITREPAIR's index and that carry a non-empty reason, e.g. title "A" with reason
                // "B" shows as "A", a line break, the reason label, then "B".
                if (dto.exchangeFlowVoList.get(i).hostelApplyExchangeFlowStatus == DormitoryApplyStatusEnum.WAITREPAIR.getIndex() && !TextUtils.isEmpty(dto.exchangeFlowVoList.get(i).hostelApplyFailedReason)) {
                    reason = "\n拒绝原因：" + dto.exchangeFlowVoList.get(i).hostelApplyFailedReason;
                }
                // businessTime is formatted to minutes, giving something like 2000-01-02 03:04.
                stepDateAdapter.datas.add(new StepDateEntity(dto.exchangeFlowVoList.get(i).hostelApplyExchangeFlowTitle + reason, dateFormat.format(dto.exchangeFlowVoList.get(i).businessTime)));
            }
        }
        stepDateAdapter.notifyDataSetChanged();
        name_value.setText(dto.hostelApplyExchangeUserName);
        sex_value.setText(dto.getHostelApplyUserSex());
        company_value.setText(dto.hostelApplyExchangeUserCompany);
        bumen_value.setText(dto.hostelApplyExchangeUserDepartment);
        gangwei_value.setText(dto.stationName);
        phone_value.setText(CommonUtil.hidePhone(dto.hostelApplyExchangeUserMobile));
        shenfenzheng_value.setText(CommonUtil.formatEmptyString(dto.hostelApplyExchangeUserNumber));
        zuway_value.setText(dto.getHostelApplyInfoMode());
        zupoeple_value.setText(dto.hostelApplyExchangeOtherLive ? "带家属" : "本人");
        // Empty province, city or district names are skipped so no doubled dashes appear.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(dto.provinceName)) {
            list.add(dto.provinceName);
        }
        if (!TextUtils.isEmpty(dto.cityName)) {
            list.add(dto.cityName);
        }
        if (!TextUtils.isEmpty(dto.districtName)) {
            list.add(dto.districtName);
        }
        String area_str = "";
        // Joins the collected parts with "-" and no trailing dash: province "P", empty city and
        // district "D" give "P-D". An empty list gives "", which is passed to formatEmptyString.
        for (int i = 0; i < list.size(); i++) {
            area_str += "" + list.get(i) + (i != list.size() - 1 ? "-" : "");
        }
        area_value.setText(CommonUtil.formatEmptyString(area_str));
        dorarea_value.setText(CommonUtil.formatEmptyString(dto.hostelAreaName));
        // Zero means no move-in date; the text view then keeps its previous content.
        if (dto.hostelApplyExchangeEnableTime != 0) {
            intime_value.setText(dateFormat2.format(dto.hostelApplyExchangeEnableTime));
        }
        // A zero departure time hides the title, value and separator line together, so the row
        // disappears as one unit.
        if (dto.hostelApplyExchangeDepartureTime != 0) {
            outtime_value.setText(dateFormat2.format(dto.hostelApplyExchangeDepartureTime));
            outtime_value.setVisibility(View.VISIBLE);
            outtime_title.setVisibility(View.VISIBLE);
            line12.setVisibility(View.VISIBLE);
        } else {
            outtime_title.setVisibility(View.GONE);
            outtime_value.setVisibility(View.GONE);
            line12.setVisibility(View.GONE);
        }

        //房间名称  床位名称
        String roomName = "";
        String roomBedNum = "";
        // Room and bed names get a leading "-" and a label so they can be appended directly after
        // the room number.
        if (!TextUtils.isEmpty(dto.applyVo.roomInfoName)) {
            roomName = "-房间:" + dto.applyVo.roomInfoName;
        }
        if (!TextUtils.isEmpty(dto.applyVo.bedInfoName)) {
            roomBedNum = "-床位:" + dto.applyVo.bedInfoName;
        }

        // Optional region parts carry their own trailing "-", while area, house, unit and room are
        // always joined. For example, region "P", area "A", house "H", unit 2, room 301 and bed
        // "1" give P-A-H-2, the unit suffix, -301, then the bed label with 1.
        xianzhu_value.setText((TextUtils.isEmpty(dto.applyVo.provinceName) ? "" : dto.applyVo.provinceName + "-")
                + (TextUtils.isEmpty(dto.applyVo.cityName) ? "" : dto.applyVo.cityName + "-")
                + (TextUtils.isEmpty(dto.applyVo.districtName) ? "" : dto.applyVo.districtName + "-")
                + dto.applyVo.hostelAreaName + "-" + dto.applyVo.hostelHouseName + "-" + dto.applyVo.hostelInfoUnitNo + "单元-" + dto.applyVo.hostelInfoRoomNo
                + roomName
                + roomBedNum);
        beizhu_value.setText(dto.hostelApplyRemark);

        // This flag comes from the applyVo record and overrides the text set earlier from
        // hostelApplyExchangeOtherLive, so the nested record decides what is shown.
        if(dto.applyVo.hostelApplyOtherLive){
            zupoeple_value.setText("带家属");

            ll_dormitory_transfer_detail_family.setVisibility(View.VISIBLE);
            //图片
            List<String> urlList = new ArrayList<>();
            // datumImgUrl is a comma-separated list of paths, and each one is prefixed with
            // AppContext.directory; "a.jpg,b.jpg" becomes two full URLs.
            for(int i=0;i<dto.applyVo.datumImgUrl.split(",").length;i++){
                urlList.add(AppContext.directory+dto.applyVo.datumImgUrl.split(",")[i]);
            }
            imgAdapter.setList(urlList);
        }else{
            zupoeple_value.setText("本人");
            ll_dormitory_transfer_detail_family.setVisibility(View.GONE);
        }

        // The label is reset on every refresh so that a label set for confirm mode does not carry
        // over.
        confirm_bt.setText("同意");


        // The action buttons appear only when the status is 1, or when it is 3 in confirm mode,
        // where confirm is relabelled. Every other status hides both buttons.
        if (dto.hostelApplyExchangeStatus == 1 || (3 == dto.hostelApplyExchangeStatus && isConfirm)) {
            cancel_bt.setVisibility(View.VISIBLE);
            confirm_bt.setVisibility(View.VISIBLE);
            if (3 == dto.hostelApplyExchangeStatus && isConfirm) {
                confirm_bt.setText("确认");
            }
        } else {
            cancel_bt.setVisibility(View.GONE);
            confirm_bt.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the gateway and use case only if they are absent, so calling this again reuses the
     * same instances and callbacks.
     */
    private void initData() {
        if (httpDormitoryTransferGateway == null) {
            httpDormitoryTransferGateway = new HttpDormitoryTransferGateway(HttpTools.getInstance().getHttpTool());
        }
        if (dormitoryTransferUseCase == null) {
            // Requests run on the network executor and these callbacks are delivered on the UI
            // executor, so they can touch views directly.
            dormitoryTransferUseCase = new DormitoryTransferUseCase(httpDormitoryTransferGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new DormitoryTransferOutputPort() {
                @Override
                public void startRequesting() {
                    // A new dialog is created per request and kept in loadingDialog, so each
                    // success or failure callback removes the one most recently shown.
                    loadingDialog = new LoadingDialog("正在加载数据");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                }

                @Override
                public void succeed(DormitoryTransferListResponse response) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // The operation and the detail reload share this callback, so statu tells a
                    // rejection, which closes the piece, from an agree or confirm, which reloads.
                    if(statu == 5){
                        ExchangeDetailPiece.this.remove(Result.OK);
                    }else{
                        dormitoryTransferUseCase.getDormitoryTransferDetail(hostelApplyExchangeId);
                    }
                }

                @Override
                public void succeedDetail(DormitoryTransferResponse response) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // The response's data replaces dto entirely before the views are redrawn from
                    // it.
                    dto = response.data;
                    refreshData();
                }

                @Override
                public void failed(String errorMessage) {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                    // On failure the dialog is removed and the message shown; dto and the views
                    // keep their earlier state.
                    ToastCompat.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fetches the detail each time the piece is shown; this depends on onCreateView having created
     * the use case first.
     */
    @Override
    public void onShown() {
        super.onShown();
        dormitoryTransferUseCase.getDormitoryTransferDetail(hostelApplyExchangeId);
    }

    /**
     * Returns true in every case, without regard to any pending request.
     */
    @Override
    public boolean back() {
        return true;
    }
}
