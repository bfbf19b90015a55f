/*
 * Shows the detail of one dormitory return application and lets the user act on it through cancel,
 * confirm and single buttons. The piece is its own DormitoryReturnOutputPort: it fetches the
 * detail on creation and on each onShown. detailSucceed replaces dto and redraws the fields, the
 * step timeline and the button visibility. Each button sends operation with a code stored in
 * statu. returnSucceed reads that code to decide between reloading the detail (code 5) and closing
 * with Result.OK (codes 2 and 4).
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.StepDateAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.StepDateEntity;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.DormitoryReturnOutputPort;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway.HttpDormitoryReturnGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.usecase.DormitoryReturnUseCase;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryShowIdcardPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.text.SimpleDateFormat;

public class DormotoryReturnDetailPiece extends GuiPiece implements DormitoryReturnOutputPort {
    private TextView cancel_bt;
    private TextView confirm_bt;
    private TextView single_bt;
    private RecyclerView step_date_recycler;
    private StepDateAdapter stepDateAdapter;
    private TextView gangwei_value;
    private TextView bumen_value;
    private TextView name_value;
    private TextView sex_value;
    private TextView recognition_value;
    private TextView phone_value;
    private TextView shenfenzheng_value;
    private TextView xianzhu_value;
    private TextView date_value;
    private TextView reason_value;
    private TextView layout_header_title;
    private View layout_header_back;
    private LoadingDialog loadingDialog;
    private DormitoryReturnUseCase dormitoryReturnUseCase;
    /**
     * dateFormat gives date plus minutes for timeline steps; dateFormat2 gives the date only for
     * the application date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Code of the last operation sent, shared between the button handlers and returnSucceed. A
     * second operation sent before the first returns overwrites it, and the first reply is then
     * handled with the newer code.
     */
    private int statu;
    /**
     * Starts as the row passed in and is replaced by each detailSucceed. Handlers read the current
     * value, so operations use the latest fetched ids.
     */
    private DormitoryReturnDto dto;
    private LinearLayout ll_dormitory_return_detail_idcard;

    /**
     * dto must not be null, since initData reads dto.hostelApplyOutId right after the views are
     * built.
     */
    public DormotoryReturnDetailPiece(DormitoryReturnDto dto) {
        this.dto = dto;
    }

    @Override
    public int layout() {
        return R.layout.dormitory_return_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        findViewById(R.id.layout_header_home).setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        name_value = findViewById(R.id.name_value);
        sex_value = findViewById(R.id.sex_value);
        recognition_value = findViewById(R.id.recognition_value);
        bumen_value = findViewById(R.id.bumen_value);
        phone_value = findViewById(R.id.phone_value);
        shenfenzheng_value = findViewById(R.id.shenfenzheng_value);
        xianzhu_value = findViewById(R.id.xianzhu_value);
        date_value = findViewById(R.id.date_value);
        reason_value = findViewById(R.id.reason_value);
        layout_header_back=findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with Result.OK lets the opener's callback run, for example to reload its
                // list.
                remove(Result.OK);
            }
        });
        layout_header_title=findViewById(R.id.layout_header_title);
        layout_header_title.setText("退宿申请详情");
        cancel_bt = findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a text input; only a submitted text sends the operation, as code 4 with
                // that text as the remark. Failure, cancel and delete do nothing.
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        statu = 4;
                        // hostelApplyOutId is passed as a String through concatenation with "",
                        // while hostelApplyId is passed as it is.
                        dormitoryReturnUseCase.operation(dto.hostelApplyId, dto.hostelApplyOutId + "", data, statu, dto.hostelApplyOutInfoMode, dto.hostelHouseId,dto.bedInfoId);
                    }

                    @Override
                    public void onFailed(Object errorMessage) {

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

                // Sends code 5 with an empty remark, only when the confirm piece returns
                // Result.OK.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>同意</font>该申请吗？", 1), (result, piece) -> {
                    if (result == Result.OK) {
                        statu = 5;
                        dormitoryReturnUseCase.operation(dto.hostelApplyId, dto.hostelApplyOutId + "", "", statu, dto.hostelApplyOutInfoMode, dto.hostelHouseId,dto.bedInfoId);
                    }
                });
            }
        });
        single_bt=findViewById(R.id.single_bt);
        single_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 2 with an empty remark, again only on Result.OK from the confirm
                // piece.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("<font color='#FF0000'>确定</font>员工已退宿吗？", 1), (result, piece) -> {
                    if (result == Result.OK) {
                        statu = 2;
                        dormitoryReturnUseCase.operation(dto.hostelApplyId, dto.hostelApplyOutId + "", "", statu, dto.hostelApplyOutInfoMode, dto.hostelHouseId,dto.bedInfoId);
                    }
                });
            }
        });
        step_date_recycler = findViewById(R.id.step_date_recycler);
        stepDateAdapter = new StepDateAdapter();
        // Both node drawables are the same blue circle, so every timeline step looks the same.
        stepDateAdapter.setClolr(R.drawable.blue_circle, R.drawable.blue_circle);
        step_date_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        step_date_recycler.setHasFixedSize(true);
        step_date_recycler.setAdapter(stepDateAdapter);

        //身份证
        ll_dormitory_return_detail_idcard = findViewById(R.id.ll_dormitory_return_detail_idcard);
        // Does nothing when there is no dto or neither ID card image is set; otherwise the viewer
        // gets both values, one of which may be empty.
        ll_dormitory_return_detail_idcard.setOnClickListener(v -> {
            if (dto == null) {
                return;
            }
            if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
                return;
            }
            Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(dto.idCardFront, dto.idCardBack));
        });
        gangwei_value = findViewById(R.id.gangwei_value);

        // Called last because the fetch it starts ends in callbacks that write to the views found
        // above.
        initData();
    }

    private void initData() {
        dormitoryReturnUseCase = new DormitoryReturnUseCase(
                new HttpDormitoryReturnGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                this);
        dormitoryReturnUseCase.getDormitoryReturnDetail(dto.hostelApplyOutId);
    }

    private void refresh() {
        // When both ID card images are empty, a tip replaces the arrow so the row does not look
        // clickable.
        if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
            findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
        }
        // The timeline is rebuilt from scratch on each refresh, so repeated fetches do not stack
        // steps.
        stepDateAdapter.datas.clear();
        if (dto.outFlowVoList != null && dto.outFlowVoList.size() > 0) {
            for (int i = 0; i < dto.outFlowVoList.size(); i++) {
                String reason="";
                // A refusal reason is appended on a new line only when the step's status is
                // exactly one less than the WAITREPAIR index and its reason is not empty.
                if(dto.outFlowVoList.get(i).hostelApplyOutFlowStatus+1==DormitoryApplyStatusEnum.WAITREPAIR.getIndex()
                        &&!TextUtils.isEmpty(dto.outFlowVoList.get(i).hostelApplyFailedReason)){
                    reason="\n拒绝原因："+dto.outFlowVoList.get(i).hostelApplyFailedReason;
                }
                stepDateAdapter.datas.add(new StepDateEntity(dto.outFlowVoList.get(i).hostelApplyOutFlowTitle+reason, dateFormat.format(dto.outFlowVoList.get(i).businessTime)));
            }
        }
        stepDateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Reloads on every show, so returning from another piece on box 0 picks up changes made
        // meanwhile.
        dormitoryReturnUseCase.getDormitoryReturnDetail(dto.hostelApplyOutId);
    }

    @Override
    public void startRequesting() {
        // The dialog added here is removed by whichever of the returnSucceed, detailSucceed or
        // failed callbacks follows.
        loadingDialog = new LoadingDialog("正在加载数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void listSucceed(DormitoryReturnListResponse responseDto) {

    }

    @Override
    public void returnSucceed(DormitoryReturnDto returnDto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // After code 5 the detail is fetched again, so the new status swaps the buttons; after
        // code 2 or 4 the piece closes. Any other code only hides the dialog.
        switch (statu){
            case 5:
                dormitoryReturnUseCase.getDormitoryReturnDetail(dto.hostelApplyOutId);
                break;
            case 2:
            case 4:
                remove(Result.OK);

                break;
        }
    }

    private void refreshData() {
        refresh();
        // When hostelApplyOutStatus is 5, cancel and confirm are hidden, and single is shown only
        // if the user's permission list contains 137. Any other status shows cancel and confirm
        // and hides single.
        if (dto.hostelApplyOutStatus == 5) {
            cancel_bt.setVisibility(View.GONE);
            confirm_bt.setVisibility(View.GONE);
            if(UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(137)){
                single_bt.setVisibility(View.VISIBLE);
            }else{
                single_bt.setVisibility(View.GONE);
            }
        } else {
            cancel_bt.setVisibility(View.VISIBLE);
            confirm_bt.setVisibility(View.VISIBLE);
            single_bt.setVisibility(View.GONE);
        }

        name_value.setText(dto.hostelApplyOutUserName);
        sex_value.setText(dto.getHostelApplyOutUserSex());
        recognition_value.setText(dto.hostelApplyOutUserCompany);
        bumen_value.setText(dto.hostelApplyOutUserDepartment);
        gangwei_value.setText(dto.stationName);
        // The phone is shown through hidePhone and the ID number through formatEmptyString, not as
        // raw values.
        phone_value.setText(CommonUtil.hidePhone(dto.hostelApplyOutUserMobile));
        shenfenzheng_value.setText(CommonUtil.formatEmptyString(dto.hostelApplyOutUserNumber));
        // Location parts are joined with "-". Room and bed names are appended only when
        // roomInfoName is not empty, so with no room name the text ends at the room number.
        xianzhu_value.setText(dto.provinceName+"-"+dto.cityName+"-"+dto.districtName+"-"+dto.hostelAreaName+"-"+dto.hostelHouseName+"-"+dto.hostelInfoUnitNo+"单元-"+dto.hostelInfoRoomNo+(TextUtils.isEmpty(dto.roomInfoName)?"":("-"+dto.roomInfoName+"-"+dto.bedInfoName)));
        date_value.setText(dateFormat2.format(dto.hostelApplyOutTime));
        reason_value.setText(dto.hostelApplyRemark);
    }

    @Override
    public void detailSucceed(DormitoryReturnDto returnDto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // Replaces dto before redrawing, so later button actions use the freshly fetched ids.
        dto = returnDto;
        refreshData();
    }

    @Override
    public void failed(String message) {
        // statu is left as it was, so a later returnSucceed still acts on the last code sent.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
