/*
 * Shows one dormitory application and lets the user reject it with a reason, approve it, or
 * confirm check-in. The constructor fixes the application id and the mode. onCreateView binds the
 * views, wires the buttons and creates the use case, and onShown then requests the detail. The
 * presenter calls back into showOrderDetail, which stores the record in dto and redraws the views
 * through refreshData. Each button tap records its status code in statu before sending the
 * operation. operationSuccess reads statu to decide whether to close the screen or reload the
 * record.
 */
package com.belvovio.smart_logistics.dormitory_approval2.left;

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
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.adapter.AnomalyImgAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.StepDateAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.OperationRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.StepDateEntity;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.HttpGetApprovalListGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListUseCase;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.GetApprovalListPresenter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.GetApprovalListView;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryShowIdcardPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ApplyDetailPiece extends GuiPiece implements GetApprovalListView {

    private TextView name_value;
    private TextView sex_value;
    private TextView recognition_value;
    private TextView bumen_value;
    private TextView phone_value;
    private TextView shenfenzheng_value;
    private TextView zuway_value;
    private TextView zupoeple_value;
    private TextView area_value;
    private TextView dorarea_value;
    private TextView intime_value;
    private TextView beizhu_value;
    private TextView outtime_value;
    private RecyclerView step_date_recycler;
    private TextView cancel_bt;
    private TextView confirm_bt;
    private TextView single_bt;
    private View layout_header_back;
    private TextView layout_header_title;
    private GetApprovalListUseCase getApprovalListUseCase;
    private StepDateAdapter stepDateAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Used only for the fetch in onShown; the reload after an operation uses dto.hostelApplyId
     * instead.
     */
    private String hostelApplyId;

    /**
     * Status code of the last operation sent. operationSuccess reads it to tell a rejection from
     * the other operations.
     */
    private int statu;

    /**
     * Used for the timestamps of the flow steps.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Used for the date-only check-in and departure values.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null until the first detail arrives. refreshData and the ID-card click handler check it
     * before reading.
     */
    private UserApply dto;

    /**
     * When true, the screen is in check-in confirmation mode. This changes the title and the
     * confirm button's action, and lets status 3 show the action buttons.
     */
    private boolean isConfirm;
    private LinearLayout ll_dormitory_approval_detail_idcard;


    public ApplyDetailPiece(String hostelApplyId, boolean isConfirm) {
        this.hostelApplyId = hostelApplyId;
        this.isConfirm = isConfirm;
    }

    @Override
    public int layout() {
        return R.layout.approval_dormitory_detail;
    }

    private TextView outtime_title;
    private View line12;
    private TextView gangwei_value;
    private LinearLayout ll_approval_dormitory_detail_family;
    private RecyclerView rv_approval_dormitory_detail_familyimg;
    private AnomalyImgAdapter imgAdapter;


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The header home button leaves through AppContext.userTokenInvalidInputPort.goHome().
        findViewById(R.id.layout_header_home).setOnClickListener(view-> AppContext.userTokenInvalidInputPort.goHome());
        name_value = (TextView) findViewById(R.id.name_value);
        sex_value = (TextView) findViewById(R.id.sex_value);
        recognition_value = (TextView) findViewById(R.id.recognition_value);
        bumen_value = (TextView) findViewById(R.id.bumen_value);
        phone_value = (TextView) findViewById(R.id.phone_value);
        shenfenzheng_value = (TextView) findViewById(R.id.shenfenzheng_value);
        zuway_value = (TextView) findViewById(R.id.zuway_value);
        zupoeple_value = (TextView) findViewById(R.id.zupoeple_value);
        area_value = (TextView) findViewById(R.id.area_value);
        dorarea_value = (TextView) findViewById(R.id.dorarea_value);
        intime_value = (TextView) findViewById(R.id.intime_value);
        beizhu_value = (TextView) findViewById(R.id.beizhu_value);
        outtime_value = (TextView) findViewById(R.id.outtime_value);
        step_date_recycler = (RecyclerView) findViewById(R.id.step_date_recycler);
        cancel_bt = (TextView) findViewById(R.id.cancel_bt);
        // Reject opens a bottom text input, and the entered text becomes the reason. Only
        // onSucceed acts, so a cancelled or failed input sends nothing.
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        statu = 5;   //5 拒绝
                        // The id and the status are turned into strings by concatenating them onto
                        // "".
                        getApprovalListUseCase.operation(new OperationRequest("" + dto.hostelApplyId, "" + statu, data));
                    }

                    @Override
                    public void onFailed(Object error) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String tag) {

                    }
                });
            }
        });
        confirm_bt = (TextView) findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //入住  点核实
                if (isConfirm) {
                    // The prompt is HTML with the key word in red. Only a Result.OK answer sends
                    // the operation.
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>入住</font>吗？", 1), (result, piece) -> {
                        if (result == Result.OK) {
                            statu = 4;   //4 入住
                            getApprovalListUseCase.operation(new OperationRequest("" + dto.hostelApplyId, "" + statu, ""));
                        }
                    });

                } else {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>同意</font>该申请吗？", 1), (result, piece) -> {
                        if (result == Result.OK) {
                            statu = 2;   //2 通过审核
                            getApprovalListUseCase.operation(new OperationRequest("" + dto.hostelApplyId, "" + statu, ""));
                        }
                    });
                }
            }
        });
        single_bt = (TextView) findViewById(R.id.single_bt);
        // This screen never shows the single-button variant.
        single_bt.setVisibility(View.GONE);
        layout_header_back = (View) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with Result.OK lets the opener react; the same result is used after a
                // rejection.
                remove(Result.OK);
            }
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(isConfirm ? "宿舍确认详情" : "宿舍申请详情");
        stepDateAdapter = new StepDateAdapter();
        stepDateAdapter.setClolr(R.drawable.blue_circle, R.drawable.orange_circle);
        // Vertical scrolling is turned off, so the step list never scrolls on its own.
        step_date_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });
        step_date_recycler.setHasFixedSize(true);
        step_date_recycler.setAdapter(stepDateAdapter);
        ll_dormitory_approval_detail_idcard = (LinearLayout) findViewById(R.id.ll_dormitory_approval_detail_idcard);
        // Does nothing until a record has loaded or when both ID-card images are empty. Otherwise
        // it opens the viewer with the front and back images.
        ll_dormitory_approval_detail_idcard.setOnClickListener(view -> {
            if (dto == null) return;
            if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
                return;
            }
            Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(dto.idCardFront, dto.idCardBack));
        });
        outtime_title = (TextView) findViewById(R.id.outtime_title);
        line12 = (View) findViewById(R.id.line12);
        gangwei_value = (TextView) findViewById(R.id.gangwei_value);

        ll_approval_dormitory_detail_family = (LinearLayout) findViewById(R.id.ll_approval_dormitory_detail_family);
        rv_approval_dormitory_detail_familyimg = (RecyclerView) findViewById(R.id.rv_approval_dormitory_detail_familyimg);
        // A three-column grid of family images, with its own vertical scrolling turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_approval_dormitory_detail_familyimg.setLayoutManager(gridLayoutManager);
        // The right-to-left direction makes the cells fill each row starting from the right.
        rv_approval_dormitory_detail_familyimg.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        imgAdapter = new AnomalyImgAdapter(new ArrayList<>());
        rv_approval_dormitory_detail_familyimg.setAdapter(imgAdapter);
        // Tapping a cell opens the image URL held at that position.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgAdapter.getItem(position)));
        });

        // The use case must exist before onShown calls getDetail, so it is created here at the end
        // of view setup.
        initData();
    }

    private void initData() {
        // Wires the HTTP gateway, the network and UI executors from ExecutorProvider, and a
        // presenter that wraps this piece as its view. Results therefore come back through the
        // GetApprovalListView methods below.
        getApprovalListUseCase = new GetApprovalListUseCase(new HttpGetApprovalListGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetApprovalListPresenter(this));
    }

    @Override
    public void onShown() {
        super.onShown();
        // Each time the piece is shown, it requests the record for the id passed to the
        // constructor.
        getApprovalListUseCase.getDetail(hostelApplyId);
    }


    /**
     * Redraws every field from dto and does nothing while dto is still null.
     */
    private void refreshData() {
        if (dto != null) {

            // The tip is shown and the arrow hidden only when both ID-card images are missing.
            if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
                findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
            }

            // The list is cleared first so that a reload does not append the steps a second time.
            stepDateAdapter.datas.clear();
            if (dto.flowVoList != null && dto.flowVoList.size() > 0) {
                for (int i = 0; i < dto.flowVoList.size(); i++) {
                    String bottom = "";
                    // A rejection reason is added only to steps whose status equals WAITREPAIR's
                    // index and that have a non-empty reason. For example, title "T" with reason
                    // "R" becomes "T", a newline, then the reason label followed by "R".
                    if (dto.flowVoList.get(i).hostelApplyFlowStatus == DormitoryApplyStatusEnum.WAITREPAIR.getIndex() &&
                            !TextUtils.isEmpty(dto.flowVoList.get(i).hostelApplyFailedReason)) {
                        bottom = "\n拒绝原因：" + dto.flowVoList.get(i).hostelApplyFailedReason;
                    }
                    stepDateAdapter.datas.add(new StepDateEntity(dto.flowVoList.get(i).hostelApplyFlowTitle + bottom,
                            dateFormat.format(dto.flowVoList.get(i).businessTime)));
                }
            }
            stepDateAdapter.notifyDataSetChanged();

            //按钮显示状态
            confirm_bt.setText("同意");
            // The buttons show for status 1 in either mode, and for status 3 only in confirm mode,
            // where the confirm label changes. For example, status 3 with isConfirm false hides
            // both buttons, as does status 2 in either mode.
            if (dto.hostelApplyStatus == 1 || (3 == dto.hostelApplyStatus && isConfirm)) {
                cancel_bt.setVisibility(View.VISIBLE);
                confirm_bt.setVisibility(View.VISIBLE);
                if (3 == dto.hostelApplyStatus) {
                    confirm_bt.setText("确认");
                }
            } else {
                cancel_bt.setVisibility(View.GONE);
                confirm_bt.setVisibility(View.GONE);
            }

            name_value.setText(dto.hostelApplyUserName);
            sex_value.setText(dto.getHostelApplyUserSex());
            recognition_value.setText(dto.hostelApplyUserCompany);
            bumen_value.setText(dto.hostelApplyUserDepartment);
            gangwei_value.setText(dto.stationName);
            // The phone number is masked by CommonUtil.hidePhone before display.
            phone_value.setText(CommonUtil.hidePhone(dto.hostelApplyUserMobile));
            shenfenzheng_value.setText(CommonUtil.formatEmptyString(dto.hostelApplyUserNumber));
            zuway_value.setText(dto.getHostelApplyInfoMode());

            //是否带家属
            if (dto.hostelApplyOtherLive) {
                zupoeple_value.setText("带家属");
                ll_approval_dormitory_detail_family.setVisibility(View.VISIBLE);
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < dto.datumImgUrl.split(",").length; i++) {
                    imgList.add(AppContext.directory + dto.datumImgUrl.split(",")[i]);
                }
                imgAdapter.setList(imgList);
            } else {
                zupoeple_value.setText("本人");
                ll_approval_dormitory_detail_family.setVisibility(View.GONE);
            }
            // Joins the non-empty province, city and district names with "-". For example, a
            // province "P", an empty city and a district "D" give "P-D". If all three are empty,
            // "" goes to formatEmptyString.
            List<String> areaList = new ArrayList<>();
            if (!TextUtils.isEmpty(dto.provinceName)) {
                areaList.add(dto.provinceName);
            }
            if (!TextUtils.isEmpty(dto.cityName)) {
                areaList.add(dto.cityName);
            }
            if (!TextUtils.isEmpty(dto.districtName)) {
                areaList.add(dto.districtName);
            }
            String areaStrTemp = "";
            for (int i = 0; i < areaList.size(); i++) {
                areaStrTemp += areaList.get(i) + (i == areaList.size() - 1 ? "" : "-");
            }
            area_value.setText(CommonUtil.formatEmptyString(areaStrTemp));
            dorarea_value.setText(CommonUtil.formatEmptyString(dto.hostelAreaName));
            // A null or 0 check-in time leaves the value view unchanged.
            if (dto.hostelApplyEnableTime != null && dto.hostelApplyEnableTime != 0) {
                intime_value.setText(dateFormat2.format(dto.hostelApplyEnableTime));
            }
            // With no departure time, the title, the value and the divider line12 are all hidden.
            if (dto.hostelApplyDepartureTime != null && dto.hostelApplyDepartureTime != 0) {
                outtime_value.setText(dateFormat2.format(dto.hostelApplyDepartureTime));
            } else {
                outtime_title.setVisibility(View.GONE);
                outtime_value.setVisibility(View.GONE);
                line12.setVisibility(View.GONE);
            }
            beizhu_value.setText(dto.hostelApplyRemark);
        }
    }

    /**
     * The list callbacks have empty bodies, because this piece displays a single record.
     */
    @Override
    public void showOrderList(List<UserApply> orderViewModels) {

    }

    @Override
    public void showOrderDetail(UserApply orderViewModel) {
        // The record is stored before refreshData so that later button taps and reloads use its
        // hostelApplyId.
        this.dto = orderViewModel;
        refreshData();
    }

    @Override
    public void appendOrderList(List<UserApply> orderViewModels) {

    }

    @Override
    public void showFailedMessageInList(String message) {

    }

    @Override
    public void showFailedMessage(String message) {

    }

    /**
     * Each call creates a new dialog and keeps only the latest in the field, which is the one
     * hideLoadingView removes.
     */
    @Override
    public void showLoadingView(String tip) {
        loadingDialog = new LoadingDialog(tip);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoadingView() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void operationSuccess() {
        // After a rejection (status 5), the screen closes. After an approval or check-in, the
        // record is fetched again so that the status, steps and buttons reflect the change.
        if (statu == 5) {
            remove(Result.OK);
        } else {
            getApprovalListUseCase.getDetail("" + dto.hostelApplyId);
        }
    }

    @Override
    public void operationFail(String info) {
        // The failure text from the operation is shown in a short toast.
        ToastCompat.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }
}
