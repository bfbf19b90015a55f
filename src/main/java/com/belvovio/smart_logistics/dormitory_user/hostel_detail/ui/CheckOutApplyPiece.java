/*
 * Presents a form for submitting a check-out request for one application. On creation it fetches
 * the dormitory configuration to learn whether the user may choose a departure date, and hides the
 * date row if not. On submit it checks the date and the reason, asks for confirmation, then sends
 * an operation request with a fixed status through OperationExecutionUseCase. On success it shows
 * a toast only for the expected code and removes the piece with Result.OK. On failure it keeps the
 * form open.
 */
package com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.apply.gateway.HttpGetDormitoryModeGateway;
import com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto.DormitoryInfoMode;
import com.belvovio.smart_logistics.dormitory_user.apply.interactor.GetDormitoryModeOutputPort;
import com.belvovio.smart_logistics.dormitory_user.apply.interactor.GetDormitoryModeUseCase;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway.HttpOperationExecutionGateway;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionOutputPort;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckOutApplyPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private LinearLayout ll_checkout_apply_datetime;
    private TextView tv_checkout_apply_datetime;
    private EditText et_checkout_apply_reason;
    private TextView tv_checkout_apply_submit;
    /**
     * This is null until the picker returns a date; once set, it also positions the picker when it
     * is opened again.
     */
    private Date selectCheckoutDate;

    /**
     * This stays false unless the CHECK_OUT_TIME_STATE entry equals "1". While it is false, the
     * date row is hidden and submission sends today's date instead.
     */
    private boolean selectCheckoutEnable = false;

    /**
     * Both use cases' callbacks share this field: each startRequesting replaces it with a new
     * dialog, and the outcome callbacks remove whichever dialog is current.
     */
    private LoadingDialog loadingDialog;
    private OperationExecutionUseCase operationExecutionUseCase;

    /**
     * This is copied unchanged into each request as hostelApplyId.
     */
    private Integer applyId;

    public CheckOutApplyPiece(Integer applyId) {
        this.applyId = applyId;
    }

    @Override
    public int layout() {
        return R.layout.piece_checkout_apply;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initData builds the use case that the submit handler in initAction calls, and both
        // methods rely on the views looked up in initView.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("退宿申请");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((view) -> AppContext.userTokenInvalidInputPort.goHome());

        ll_checkout_apply_datetime = (LinearLayout) findViewById(R.id.ll_checkout_apply_datetime);
        tv_checkout_apply_datetime = (TextView) findViewById(R.id.tv_checkout_apply_datetime);
        et_checkout_apply_reason = (EditText) findViewById(R.id.et_checkout_apply_reason);
        tv_checkout_apply_submit = (TextView) findViewById(R.id.tv_checkout_apply_submit);


    }

    private void initData() {
        // The provider's network and UI executors are passed in for running the request and for
        // delivering these callbacks.
        operationExecutionUseCase = new OperationExecutionUseCase(new HttpOperationExecutionGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new OperationExecutionOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(int code) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Only a code equal to the DONEREPAIR index shows the toast; any other code still
                // closes the form with Result.OK.
                if (code == DormitoryApplyStatusEnum.DONEREPAIR.getIndex()) {
                    ToastUtil.showNormalToast(getContext(), "退宿申请提交成功");
                }
                // The piece closes with Result.OK, so its opener receives that result.
                remove(Result.OK);
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The piece is not removed on failure, so the entered date and reason stay in
                // place for another submit.
                ToastUtil.showNormalToast(getContext(), "退宿申请提交失败，" + errorMessage);
                Logs.get().e("退宿申请提交失败，" + errorMessage);
            }

        });

        // The configuration is fetched once for each view creation, and its result decides whether
        // the date row is shown.
        GetDormitoryModeUseCase getDormitoryModeUseCase = new GetDormitoryModeUseCase(new HttpGetDormitoryModeGateway(), new GetDormitoryModeOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("请稍后...");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<DormitoryInfoMode> infoModeList) {
                loadingDialog.remove();

                // The loop stops at the first CHECK_OUT_TIME_STATE entry, and only the exact value
                // "1" enables choosing a date. An empty list or a missing key keeps date choice
                // disabled.
                for (DormitoryInfoMode infoMode : infoModeList) {
                    if ("CHECK_OUT_TIME_STATE".equals(infoMode.configKey)) {
                        selectCheckoutEnable = infoMode.configValue.equals("1");
                        break;
                    }
                }
                findViewById(R.id.ll_checkout_apply_date).setVisibility(selectCheckoutEnable ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failed(String errorMessage) {
                loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取配置失败，原因：" + errorMessage);
                // After the toast, a failed configuration fetch closes the form.
                remove();
            }
        });
        // The fetch starts only at the end of initData, after both use cases and their callbacks
        // exist.
        getDormitoryModeUseCase.getDormitoryMode();
    }

    private void initAction() {
        // The picker opens at the last chosen date, or at today if none was chosen. The chosen
        // date is stored and also shown in the label as yyyy-MM-dd.
        ll_checkout_apply_datetime.setOnClickListener(v -> {
            showDatePicker(date -> {
                selectCheckoutDate = date;
                tv_checkout_apply_datetime.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
            }, "选择退宿日期", selectCheckoutDate == null ? new Date() : selectCheckoutDate);

        });

        tv_checkout_apply_submit.setOnClickListener(v -> {
            // A date is required only when the configuration enables it; when date choice is
            // disabled, a null date passes this check.
            if (selectCheckoutDate == null && selectCheckoutEnable) {
                ToastUtil.showNormalToast(getContext(), "请选择退宿日期");
                return;
            }
            // Whitespace-only text counts as a reason, because TextUtils.isEmpty checks only for
            // null or zero length.
            if (TextUtils.isEmpty(et_checkout_apply_reason.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入退宿原因");
                return;
            }

            // Nothing is sent unless the confirmation piece returns Result.OK; any other result
            // leaves the form as it was filled.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("退宿后不可撤销，如需重新入住需再次申请"), (result1, p) -> {
                if (result1 == Result.OK) {
                    OperationExecutionRequest request = new OperationExecutionRequest();
                    request.hostelApplyId = applyId;
                    // The DONEREPAIR index is turned into a string and parsed back, which yields
                    // the same int that getIndex returns.
                    request.hostelApplyStatus = Integer.parseInt("" + DormitoryApplyStatusEnum.DONEREPAIR.getIndex());
                    request.hostelApplyRemark = et_checkout_apply_reason.getText().toString();
                    if (selectCheckoutEnable) {
                        // The check before confirmation ensures a date was picked, so the label
                        // already holds the picker's yyyy-MM-dd text.
                        request.hostelApplyDepartureTime = tv_checkout_apply_datetime.getText().toString();
                    } else {
                        // When date choice is disabled, today's date is sent in the same
                        // yyyy-MM-dd format.
                        request.hostelApplyDepartureTime = TimeUtil.dateFormat(new Date(), "yyyy-MM-dd");
                    }
                    // The use case's callbacks then handle the dialog, the toast and closing the
                    // piece.
                    operationExecutionUseCase.applyOperationExecution(request);
                }
            });

        });
    }

    /**
     * 显示时间选择器，仅含日期，可以选择今天起10年内的日期
     */
    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date date) {

        // Both bounds start from the current moment, and only the end is moved ten years forward
        // by Calendar.add.
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(new Date());
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(new Date());
        endTime.add(Calendar.YEAR, 10);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {//选中事件回调
            // The listener may be null, in which case a selection is simply ignored.
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date1);
            }
        }).setRangDate(beginTime, endTime).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // The picker opens on the given date. The earlier setType call enabled only the year,
        // month and day wheels, so no time of day can be chosen.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        pvTime.setDate(selectedDate);
        pvTime.setTitleText(title);

        pvTime.show();
    }
}
