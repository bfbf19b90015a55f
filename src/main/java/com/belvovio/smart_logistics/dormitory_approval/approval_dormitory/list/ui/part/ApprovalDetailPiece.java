/*
 * Shows one dormitory application in detail and lets the approver approve it, reject it with a
 * typed reason, or, once it is approved, open ApplyDormitoryListPiece for it. onCreateView binds
 * the views and wires the buttons. It then calls initData, which builds a GetApprovalListUseCase
 * whose presenter reports back into this piece, and requests the detail by dto.hostelApplyId. The
 * presenter's showOrderDetail replaces dto and redraws through refreshData, which onShown also
 * calls, so dto must be set before the piece is created and shown. Approve and reject store their
 * status code in statu before calling operation, and operationSuccess reads it to choose between
 * closing the piece and reloading the detail.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part;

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
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.OperationRequest;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.StepDateEntity;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.HttpGetApprovalListGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListUseCase;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.ApplyDormitoryListPiece;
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

public class ApprovalDetailPiece extends GuiPiece implements GetApprovalListView {
    private View layout_header_back;
    private TextView cancel_bt, confirm_bt;
    private TextView outtime_title, outtime_value;
    private View line12;
    private TextView single_bt;
    private TextView layout_header_title;
    private TextView name_value;
    private TextView sex_value;
    private TextView recognition_value;
    private TextView bumen_value;
    private TextView gangwei_value;
    private TextView phone_value;
    private TextView shenfenzheng_value;
    private TextView zuway_value;
    private TextView zupoeple_value;
    private TextView area_value;
    private TextView dorarea_value;
    private TextView intime_value;
    private TextView beizhu_value;
    private LinearLayout ll_approval_dormitory_detail_family;
    private RecyclerView rv_approval_dormitory_detail_familyimg;
    private AnomalyImgAdapter imgAdapter;
    private RecyclerView step_date_recycler;
    private StepDateAdapter stepDateAdapter;
    /**
     * Formats the step timestamps in the progress list; dateFormat2 below formats the move-in and
     * departure dates without a time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The application being shown; each fetched detail replaces it entirely, and every render
     * reads it without a null check.
     */
    private UserApply dto;

    private GetApprovalListUseCase getApprovalListUseCase;
    private LoadingDialog loadingDialog;
    /**
     * Status code of the last operation sent: 2 for approve, 5 for reject, 0 before any;
     * operationSuccess branches on it.
     */
    private int statu;

    private LinearLayout ll_dormitory_approval_detail_idcard;

    @Override
    public int layout() {
        return R.layout.approval_dormitory_detail;
    }

    public ApprovalDetailPiece(UserApply dto) {
        this.dto = dto;
    }

    public ApprovalDetailPiece(String hostelApplyId) {
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);



        (this.findViewById(R.id.layout_header_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.userTokenInvalidInputPort.goHome();
            }
        });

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
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject first asks for a reason in a bottom input; only onSucceed acts, so
                // cancelling or failing the input sends nothing.
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String s) {
                        // Set before the request so that operationSuccess can tell a reject (close
                        // the piece) from an approve (reload the detail).
                        statu = 5;
                        // The id becomes a string by concatenation; the typed reason travels as
                        // the third field of the request.
                        getApprovalListUseCase.operation(new OperationRequest("" + dto.hostelApplyId, statu + "", s));
                    }

                    @Override
                    public void onFailed(Object o) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String s) {

                    }
                });
            }
        });

        confirm_bt = (TextView) findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Approve asks for confirmation first and sends the operation only when the dialog
                // ends with Result.OK; an approval sends an empty text field.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定" + "<font color='#FF0000'>" + "同意" + "</font>" + "该申请吗？", 1), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece confirmPiece) {
                        if (result == Result.OK) {

                            statu = 2;
                            getApprovalListUseCase.operation(new OperationRequest("" + dto.hostelApplyId, statu + "", ""));
                        }

                    }
                });
            }
        });


        single_bt = (TextView) findViewById(R.id.single_bt);
        single_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ApplyDormitoryListPiece with the current dto; if that piece ends with
                // Result.OK, this detail piece also closes with OK.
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

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the piece with OK, the same result a successful reject or a
                // successful single_bt follow-up gives.
                remove(Result.OK);
            }
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍申请详情");


        stepDateAdapter = new StepDateAdapter();
        stepDateAdapter.setClolr(R.drawable.blue_circle, R.drawable.orange_circle);
        // Vertical list whose layout manager turns scrolling off, so the steps never scroll on
        // their own.
        step_date_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        step_date_recycler.setHasFixedSize(true);
        step_date_recycler.setAdapter(stepDateAdapter);


        ll_dormitory_approval_detail_idcard = (LinearLayout) findViewById(R.id.ll_dormitory_approval_detail_idcard);
        // Opens the ID-card viewer only when an application is loaded and at least one of the two
        // card images is non-empty.
        ll_dormitory_approval_detail_idcard.setOnClickListener(v -> {
            if (dto == null) return;
            if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack))
                return;
            Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(dto.idCardFront, dto.idCardBack));
        });

        outtime_title = (TextView) findViewById(R.id.outtime_title);
        line12 = (View) findViewById(R.id.line12);
        gangwei_value = (TextView) findViewById(R.id.gangwei_value);

        ll_approval_dormitory_detail_family = (LinearLayout) findViewById(R.id.ll_approval_dormitory_detail_family);
        rv_approval_dormitory_detail_familyimg = (RecyclerView) findViewById(R.id.rv_approval_dormitory_detail_familyimg);
        // Three-column grid of family images with vertical scrolling off and a right-to-left
        // layout direction, so cells fill from the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_approval_dormitory_detail_familyimg.setLayoutManager(gridLayoutManager);
        rv_approval_dormitory_detail_familyimg.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        imgAdapter = new AnomalyImgAdapter(new ArrayList<>());
        rv_approval_dormitory_detail_familyimg.setAdapter(imgAdapter);
        // Tapping an image passes the tapped item to a new ShowRepairImgPiece in box 0.
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgAdapter.getItem(position)));
        });


        // Must run after all views and adapters exist, because the fetched detail is drawn
        // straight into them.
        initData();
    }

    private void initData() {
        // The request runs on the network executor and results come back on the UI executor,
        // through a presenter that calls this piece's GetApprovalListView methods.
        getApprovalListUseCase = new GetApprovalListUseCase(new HttpGetApprovalListGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetApprovalListPresenter(this));

        getApprovalListUseCase.getDetail("" + dto.hostelApplyId);

    }

    private void refresh() {
        // With no ID-card image at all, the tip is shown and the arrow hidden; the click handler
        // above also ignores taps in this case.
        if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
            findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
        }
        // Each render rebuilds the step list from scratch, so repeated calls do not duplicate
        // rows.
        stepDateAdapter.datas.clear();
        if (dto.flowVoList != null && dto.flowVoList.size() > 0) {
            for (int i = 0; i < dto.flowVoList.size(); i++) {
                String string = "";
                // Only steps whose status equals DormitoryApplyStatusEnum.WAITREPAIR and that
                // carry a non-empty failure reason get a second line; for example, title "T" with
                // reason "R" becomes "T\n拒绝原因：R".
                if (dto.flowVoList.get(i).hostelApplyFlowStatus == DormitoryApplyStatusEnum.WAITREPAIR.getIndex()) {
                    if (!TextUtils.isEmpty(dto.flowVoList.get(i).hostelApplyFailedReason)) {
                        string = "\n拒绝原因：" + dto.flowVoList.get(i).hostelApplyFailedReason;
                    }
                }

                // businessTime is parsed as a long count of milliseconds and formatted as
                // yyyy-MM-dd HH:mm; a non-numeric value makes Long.valueOf throw
                // NumberFormatException.
                stepDateAdapter.datas.add(new StepDateEntity(dto.flowVoList.get(i).hostelApplyFlowTitle + string, dateFormat.format(Long.valueOf(dto.flowVoList.get(i).businessTime))));
            }
        }
        stepDateAdapter.notifyDataSetChanged();

    }

    @Override
    public void onShown() {
        super.onShown();
        // Draws the current dto each time the piece is shown, independently of when the fetched
        // detail arrives.
        refreshData();

    }

    private void refreshData() {
        refresh();
        // Status 2 shows only single_bt, status 1 shows approve and reject, and any other status
        // hides all three buttons.
        if (dto.hostelApplyStatus == 2) {
            cancel_bt.setVisibility(View.GONE);
            confirm_bt.setVisibility(View.GONE);
            single_bt.setVisibility(View.VISIBLE);

        } else if (dto.hostelApplyStatus == 1) {
            cancel_bt.setVisibility(View.VISIBLE);
            confirm_bt.setVisibility(View.VISIBLE);
            single_bt.setVisibility(View.GONE);

        } else {
            cancel_bt.setVisibility(View.GONE);
            confirm_bt.setVisibility(View.GONE);
            single_bt.setVisibility(View.GONE);
        }

        name_value.setText(dto.hostelApplyUserName);
        sex_value.setText(dto.getHostelApplyUserSex());
        recognition_value.setText(dto.hostelApplyUserCompany);
        bumen_value.setText(dto.hostelApplyUserDepartment);
        gangwei_value.setText(dto.stationName);
        phone_value.setText(CommonUtil.hidePhone(dto.hostelApplyUserMobile));
        shenfenzheng_value.setText(CommonUtil.formatEmptyString(dto.hostelApplyUserNumber));

        zuway_value.setText(dto.getHostelApplyInfoMode());

        // With family, datumImgUrl must be non-null; it is split on commas and each part is
        // prefixed with AppContext.directory, so "a.jpg,b.jpg" yields two URLs.
        if (dto.hostelApplyOtherLive) {
            zupoeple_value.setText("带家属");
            ll_approval_dormitory_detail_family.setVisibility(View.VISIBLE);
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < dto.datumImgUrl.split(",").length; i++) {
                urls.add(AppContext.directory + dto.datumImgUrl.split(",")[i]);
            }
            imgAdapter.setList(urls);
        } else {
            zupoeple_value.setText("本人");
            ll_approval_dormitory_detail_family.setVisibility(View.GONE);
        }

        // Joins the non-empty province, city and district names with "-": province "P", an empty
        // city and district "D" give "P-D"; with none, formatEmptyString receives an empty string.
        List<String> area = new ArrayList<>();
        if (!TextUtils.isEmpty(dto.provinceName)) {
            area.add(dto.provinceName);
        }
        if (!TextUtils.isEmpty(dto.cityName)) {
            area.add(dto.cityName);
        }
        if (!TextUtils.isEmpty(dto.districtName)) {
            area.add(dto.districtName);
        }
        String areaStr = "";
        for (int i = 0; i < area.size(); i++) {
            areaStr += area.get(i) + (i == area.size() - 1 ? "" : "-");
        }
        area_value.setText(CommonUtil.formatEmptyString(areaStr));
        dorarea_value.setText(CommonUtil.formatEmptyString(dto.hostelAreaName));

        // The move-in date is written only when present and non-zero; otherwise the view keeps its
        // previous text.
        if (dto.hostelApplyEnableTime != null && dto.hostelApplyEnableTime != 0) {
            intime_value.setText(dateFormat2.format(dto.hostelApplyEnableTime));
        }

        // A missing or zero departure time hides the departure title, its value and the divider
        // line12 instead.
        if (dto.hostelApplyDepartureTime != null && dto.hostelApplyDepartureTime != 0) {
            outtime_value.setText(dateFormat2.format(dto.hostelApplyDepartureTime));
        } else {
            outtime_title.setVisibility(View.GONE);
            outtime_value.setVisibility(View.GONE);
            line12.setVisibility(View.GONE);
        }

        beizhu_value.setText(dto.hostelApplyRemark);

    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void showLoadingView(String hint) {
        // Each call creates a new LoadingDialog in box 0, and hideLoadingView removes only the one
        // referenced last.
        loadingDialog = new LoadingDialog(hint);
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
        // statu 5 means a reject just succeeded, so the piece closes with OK; any other value
        // reloads the detail so the new status and steps are drawn.
        if (statu == 5) {
            //移除页面
            remove(Result.OK);
        } else {
            getApprovalListUseCase.getDetail("" + dto.hostelApplyId);
        }
    }

    @Override
    public void operationFail(String errMsg) {
        ToastCompat.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The list callbacks and the failure messages below are left empty; this screen acts only on
     * detail and operation results.
     */
    @Override
    public void showOrderList(List<UserApply> orderViewModels) {

    }

    @Override
    public void showOrderDetail(UserApply orderViewModel) {
        dto = orderViewModel;
        refreshData();
    }

    @Override
    public void appendOrderList(List<UserApply> orderViewModels) {

    }

    @Override
    public void showFailedMessageInList(String errMsg) {

    }

    @Override
    public void showFailedMessage(String errMsg) {


    }

}
