/*
 * Shows the detail of one dormitory move-out application, looked up by the id given to the
 * constructor, and lets the user act on it. initData, called at the end of onCreateView, builds
 * the use case with this piece as its output port; onShown then requests the detail, and
 * detailSucceed stores the returned dto and calls refreshData to fill the views and choose which
 * buttons to show. Each action button opens a dialog in box 0 and, once confirmed, calls operation
 * with a status code kept in statu. returnSucceed reads statu to decide whether to close the piece
 * or reload the detail. The button handlers read dto, so they rely on a detail load having
 * finished first.
 */
package com.belvovio.smart_logistics.dormitory_approval2.right;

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

public class OutDetailPiece extends GuiPiece implements DormitoryReturnOutputPort {
    private TextView layout_header_title;
    private TextView xianzhu_title;
    /**
     * Formats each flow step's businessTime to the minute; dateFormat2 below keeps only the day
     * and is used for the departure date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private String hostelApplyId;
    private StepDateAdapter stepDateAdapter;
    private DormitoryReturnUseCase dormitoryReturnUseCase;
    /**
     * Holds the last detail from detailSucceed; it stays null until the first load returns, and
     * the id-card click handler returns early while it is null.
     */
    private DormitoryReturnDto dto;
    /**
     * Replaced on every startRequesting, so each success or failure callback dismisses only the
     * most recently added dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Remembers which operation code was last sent (4, 5 or 2) so that returnSucceed, which gets
     * no other hint, can choose what to do after the request.
     */
    private int statu;

    public OutDetailPiece(String hostelApplyId) {
        this.hostelApplyId = hostelApplyId;
    }

    private TextView name_value;
    private TextView sex_value;
    private TextView recognition_value;
    private TextView bumen_value;
    private TextView phone_value;
    private TextView shenfenzheng_value;
    private TextView xianzhu_value;
    private TextView date_value;
    private TextView reason_value;
    private TextView cancel_bt;
    private TextView confirm_bt;
    private TextView single_bt;
    private TextView gangwei_value;
    private LinearLayout ll_dormitory_return_detail_idcard;

    @Override
    public int layout() {
        return R.layout.dormitory_return_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup widgetContainer, Context context) {
        super.onCreateView(widgetContainer, context);
        // The home button leaves through the app-wide token port rather than closing only this
        // piece.
        findViewById(R.id.layout_header_home).setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        name_value = findViewById(R.id.name_value);
        sex_value = findViewById(R.id.sex_value);
        recognition_value = findViewById(R.id.recognition_value);
        bumen_value = findViewById(R.id.bumen_value);
        phone_value = findViewById(R.id.phone_value);
        shenfenzheng_value = findViewById(R.id.shenfenzheng_value);
        xianzhu_title = findViewById(R.id.xianzhu_title);
        xianzhu_value = findViewById(R.id.xianzhu_value);
        date_value = findViewById(R.id.date_value);
        reason_value = findViewById(R.id.reason_value);
        View layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutDetailPiece.this.remove(Result.OK);
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("退宿申请详情");

        cancel_bt = findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom input piece returns the typed text, which is sent as the operation's
                // reason; cancelling or failing the input sends nothing.
                Boxes.getInstance().getBox(0).add(new InputTextBottomPiece(), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        statu = 4;
                        // The out id is joined with an empty string because operation takes it as
                        // a String; the other ids are passed through unchanged from the loaded
                        // dto.
                        dormitoryReturnUseCase.operation(dto.hostelApplyId, dto.hostelApplyOutId + "", data, statu,
                                dto.hostelApplyOutInfoMode, dto.hostelHouseId, dto.bedInfoId);
                    }

                    @Override
                    public void onFailed(Object reason) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(String resultData) {

                    }
                });

            }
        });
        confirm_bt = findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirm dialog's message holds inline font markup, which ConfirmPiece is
                // given as is; only Result.OK triggers the request, and the reason is sent as an
                // empty string.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>同意</font>该申请吗？", 1), (result, piece) -> {
                    if (result == Result.OK) {
                        statu = 5;
                        dormitoryReturnUseCase.operation(dto.hostelApplyId, dto.hostelApplyOutId + "", "", statu,
                                dto.hostelApplyOutInfoMode, dto.hostelHouseId, dto.bedInfoId);
                    }

                });
            }
        });
        single_bt = findViewById(R.id.single_bt);
        single_bt.setText("确认退宿");
        single_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown only for status 5 with the needed permission; on OK it sends code 2, and
                // returnSucceed then closes this piece.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定<font color='#FF0000'>退宿</font>吗？", 1), (result, piece) -> {
                    if (result == Result.OK) {
                        statu = 2;
                        dormitoryReturnUseCase.operation(dto.hostelApplyId, dto.hostelApplyOutId + "", "", statu,
                                dto.hostelApplyOutInfoMode, dto.hostelHouseId, dto.bedInfoId);
                    }
                });
            }
        });
        step_date_recycler = findViewById(R.id.step_date_recycler);
        stepDateAdapter = new StepDateAdapter();

        stepDateAdapter.setClolr(R.drawable.blue_circle, R.drawable.blue_circle);
        // Turning off vertical scrolling keeps the step list from scrolling inside the page, so
        // the outer layout scrolls as one.
        step_date_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        step_date_recycler.setHasFixedSize(true);
        step_date_recycler.setAdapter(stepDateAdapter);

        ll_dormitory_return_detail_idcard = findViewById(R.id.ll_dormitory_return_detail_idcard);
        // Opens the id-card viewer only when at least one side's image string is non-empty,
        // matching refreshData, which shows the tip and hides the arrow only when both are empty.
        ll_dormitory_return_detail_idcard.setOnClickListener(view -> {
            if (dto == null) {
                return;
            }
            if (!TextUtils.isEmpty(dto.idCardFront)
                    || !TextUtils.isEmpty(dto.idCardBack)) {
                Boxes.getInstance().getBox(0).add(new DormitoryShowIdcardPiece(dto.idCardFront, dto.idCardBack));
            }
        });

        gangwei_value = findViewById(R.id.gangwei_value);
        initData();
    }

    private void initData() {
        // Network work runs on the network executor and results come back on the UI executor, so
        // the output-port callbacks below can touch views directly.
        dormitoryReturnUseCase = new DormitoryReturnUseCase(new HttpDormitoryReturnGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), this);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Runs each time the piece is shown, so returning to it reloads the detail instead of
        // reusing the old dto.
        dormitoryReturnUseCase.getDormitoryReturnDetail(hostelApplyId);
    }

    private RecyclerView step_date_recycler;

    @Override
    public boolean back() {
        return true;
    }

    private void refreshData() {
        // Nothing is drawn until a detail has arrived; a null dto leaves every view as the layout
        // set it.
        if (dto != null) {
            if (TextUtils.isEmpty(dto.idCardFront) && TextUtils.isEmpty(dto.idCardBack)) {
                findViewById(R.id.tv_idcard_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_idcard_arrow).setVisibility(View.GONE);
            }
            //初始化节点信息
            stepDateAdapter.datas.clear();
            // The adapter list has just been cleared, so a reload after an approval replaces the
            // steps instead of appending to them.
            if (dto.outFlowVoList != null && dto.outFlowVoList.size() > 0) {
                for (int i = 0; i < dto.outFlowVoList.size(); i++) {
                    String backText = "";
                    // A step whose status plus one equals the WAITREPAIR index gets its non-empty
                    // failed reason added on a new line below its title; a step with an empty
                    // reason shows only its title.
                    if(dto.outFlowVoList.get(i).hostelApplyOutFlowStatus +1 ==DormitoryApplyStatusEnum.WAITREPAIR.getIndex()
                            &&!TextUtils.isEmpty(dto.outFlowVoList.get(i).hostelApplyFailedReason)){
                        backText = "\n拒绝原因："+dto.outFlowVoList.get(i).hostelApplyFailedReason;
                    }
                    stepDateAdapter.datas.add(new StepDateEntity(dto.outFlowVoList.get(i).hostelApplyOutFlowTitle+backText, dateFormat.format(dto.outFlowVoList.get(i).businessTime)));
                }
            }
            stepDateAdapter.notifyDataSetChanged();
            //是否显示底部按钮
            if (dto.hostelApplyOutStatus == 1) {
                // Status 1 shows the reject and approve pair; status 5 hides them and shows the
                // single button only if the user's permission list holds 137; any other status
                // hides all three.
                cancel_bt.setVisibility(View.VISIBLE);
                confirm_bt.setVisibility(View.VISIBLE);
                single_bt.setVisibility(View.GONE);
            } else if (dto.hostelApplyOutStatus == 5) {
                cancel_bt.setVisibility(View.GONE);
                confirm_bt.setVisibility(View.GONE);
                if(UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(137)){
                    single_bt.setVisibility(View.VISIBLE);
                }else {
                    single_bt.setVisibility(View.GONE);
                }
            } else {
                cancel_bt.setVisibility(View.GONE);
                confirm_bt.setVisibility(View.GONE);
                single_bt.setVisibility(View.GONE);
            }

            name_value.setText(dto.hostelApplyOutUserName);
            sex_value.setText(dto.getHostelApplyOutUserSex());
            recognition_value.setText(dto.hostelApplyOutUserCompany);
            bumen_value.setText(dto.hostelApplyOutUserDepartment);
            gangwei_value.setText(dto.stationName);
            // The mobile number goes through CommonUtil.hidePhone rather than being shown raw.
            phone_value.setText(CommonUtil.hidePhone(dto.hostelApplyOutUserMobile));
            shenfenzheng_value.setText(dto.hostelApplyOutUserNumber);

            // Only status 2 switches the address label to its alternate text; every other status
            // uses the default label.
            if (dto.hostelApplyOutStatus == 2) {
                xianzhu_title.setText("原住址");
            } else {
                xianzhu_title.setText("住址");
            }

            // Province, city and district are each left out, together with their trailing hyphen,
            // when empty. For example, an empty province, city C, district D, area A, house H,
            // unit 3, room 101 and no room info give C-D-A-H-3 with the unit suffix, then -101.
            // When roomInfoName is set, the room info and bed names are both added after it.
            xianzhu_value.setText((TextUtils.isEmpty(dto.provinceName) ? "" : dto.provinceName + "-")
                    + (TextUtils.isEmpty(dto.cityName) ? "" : dto.cityName + "-")
                    + (TextUtils.isEmpty(dto.districtName) ? "" : dto.districtName + "-")
                    +dto.hostelAreaName+"-"+dto.hostelHouseName+"-"+dto.hostelInfoUnitNo+"单元-"+dto.hostelInfoRoomNo+
                    (TextUtils.isEmpty(dto.roomInfoName) ? "" : "-" +dto.roomInfoName+"-"+dto.bedInfoName));

            // Only the day is shown for the departure time, through the day-only formatter.
            date_value.setText(dateFormat2.format(dto.hostelApplyOutDepartureTime));
            reason_value.setText(dto.hostelApplyRemark);

        }

    }

    @Override
    public void startRequesting() {
        // Each request puts a new loading dialog in box 0; detailSucceed, returnSucceed and failed
        // each remove it.
        loadingDialog = new LoadingDialog("正在加载数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void listSucceed(DormitoryReturnListResponse response) {

    }

    @Override
    public void returnSucceed(DormitoryReturnDto dto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The dto argument is not used; the next step depends only on statu. Codes 4 and 2 close
        // the piece with Result.OK, and code 5 reloads the detail, so the approved record is shown
        // with its new buttons.
        if (statu == 4) {
            remove(Result.OK);
        } else if (statu == 2) {//退宿后直接返回到列表
            remove(Result.OK);
        } else if (statu == 5) {
            dormitoryReturnUseCase.getDormitoryReturnDetail(hostelApplyId);
        }
    }

    @Override
    public void detailSucceed(DormitoryReturnDto dto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // Stored before refreshData, which reads the field and not the argument.
        this.dto = dto;
        refreshData();
    }

    @Override
    public void failed(String error) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The error text from the use case is shown as a short toast after the loading dialog is
        // removed; dto and the views keep their previous content.
        ToastCompat.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
