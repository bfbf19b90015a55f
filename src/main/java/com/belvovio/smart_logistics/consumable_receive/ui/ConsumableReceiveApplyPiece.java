/*
 * Builds the consumable-use request form. It fills in the company, department and user name from
 * the stored login info. It loads the warehouse keeper list over HTTP when the view is created,
 * and it lets the user pick an expected use date and a keeper and type the request text. Each pick
 * or text change calls refreshButton, which enables submit only when a date, non-empty text and a
 * keeper are all set. Submit builds an ApplyConsumeRequest from the current values and passes it
 * to the apply use case, whose success closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.consumable_receive.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belvovio.smart_logistics.consumable_receive.apply_consume.gateway.HttpApplyConsumeGateway;
import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeOutputPort;
import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeRequest;
import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeUseCase;
import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.dto.WarehouseUserDto;
import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.gateway.HttpGetWarehouseUserListGateway;
import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor.GetWarehouseUserListOutputPort;
import com.belvovio.smart_logistics.consumable_receive.get_warehouseuser_list.interactor.GetWarehouseUserListUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 耗材领用申请界面
 */
public class ConsumableReceiveApplyPiece extends GuiPiece {

    /**
     * 顶部UI相关-开始
     */
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * 顶部UI相关-结束
     */

    /**
     * 界面UI-开始
     */
    private TextView tv_consumable_receive_apply_compname;
    private TextView tv_consumable_receive_apply_deptname;
    private TextView tv_consumable_receive_apply_username;
    private TextView tv_consumable_receive_apply_receivedate;
    private TextView tv_consumable_receive_apply_warehouseuser;
    private CustomEditView et_consumable_receive_apply_content;
    private TextView tv_consumable_receive_apply_submit;
    /**
     * 界面UI-结束
     */

    private Date selectedDate = new Date();//申请时间

    /**
     * Filled only by a successful keeper request. The picker and selectedUserIndex both refer to
     * positions in this list, so it is cleared and refilled in place.
     */
    private List<WarehouseUserDto> warehouseUserList = new ArrayList<>();
    /**
     * -1 means no keeper has been chosen yet. refreshButton keeps submit disabled in that case,
     * and the value is passed to the picker as its initial selection.
     */
    private int selectedUserIndex = -1;

    private int typeFlag;

    /**
     * Shared by both request flows: each startRequesting puts a new dialog here, and the matching
     * succeed or failed removes whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;

    private GetWarehouseUserListUseCase getWarehouseUserListUseCase;
    private ApplyConsumeUseCase applyConsumeUseCase;

    /**
     * Only stores typeFlag; views and use cases are created later, in onCreateView.
     */
    public ConsumableReceiveApplyPiece(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.consumable_receive_apply_piece;
    }

    /**
     * 是否允许手机物理返回键
     */
    @Override
    public boolean back() {
        return true;
    }

    /**
     * 初始化
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first because initData and initAction set text and listeners on the
        // views it looks up.
        initView();
        initData();
        initAction();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams properties = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header is laid out below the status
        // bar.
        properties.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(properties);
        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {//处理返回按钮的点击事件
            // Closes the piece with no result, unlike the submit success path, which passes
            // Result.OK.
            this.remove();
        });
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("领用申请");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            // Goes home through the app-wide port instead of only closing this piece.
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_consumable_receive_apply_compname = (TextView)findViewById(R.id.tv_consumable_receive_apply_compname);
        tv_consumable_receive_apply_deptname = (TextView)findViewById(R.id.tv_consumable_receive_apply_deptname);
        tv_consumable_receive_apply_username = (TextView)findViewById(R.id.tv_consumable_receive_apply_username);
        tv_consumable_receive_apply_receivedate = (TextView)findViewById(R.id.tv_consumable_receive_apply_receivedate);
        // Shows the current date at once, matching the default value of selectedDate.
        tv_consumable_receive_apply_receivedate.setText(TimeUtil.stampToDateStr(new Date().getTime()));
        tv_consumable_receive_apply_warehouseuser = (TextView)findViewById(R.id.tv_consumable_receive_apply_warehouseuser);
        et_consumable_receive_apply_content = (CustomEditView) findViewById(R.id.et_consumable_receive_apply_content);
        tv_consumable_receive_apply_submit = (TextView)findViewById(R.id.tv_consumable_receive_apply_submit);
    }

    private void initData() {
        //基本信息
        UserInfoDto.ZysSupplierUserVoBean userVoBean = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo();
        // Company and department go through formatEmptyString, while the user name is set as it
        // is.
        tv_consumable_receive_apply_compname.setText(CommonUtil.formatEmptyString(userVoBean.getCompanyName()));
        tv_consumable_receive_apply_deptname.setText(CommonUtil.formatEmptyString(userVoBean.getOrgName()));
        tv_consumable_receive_apply_username.setText(userVoBean.getUserName());


        //库管员
        getWarehouseUserListUseCase = new GetWarehouseUserListUseCase(new HttpGetWarehouseUserListGateway(), new GetWarehouseUserListOutputPort() {
            @Override
            public void startRequesting() {
                // Replaces loadingDialog. The null checks in succeed and failed guard the case
                // where no dialog has been set.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<WarehouseUserDto> dataList) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Clearing before addAll means a repeated response replaces the entries instead of
                // duplicating them.
                warehouseUserList.clear();
                warehouseUserList.addAll(dataList);
            }

            @Override
            public void failed(String errorInfo) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求库管员数据失败：" + errorInfo);
            }
        });
        // Sends the keeper request once per view creation; the keeper picker will not open until
        // this request has filled the list.
        getWarehouseUserListUseCase.getWarehouseUserList();


        applyConsumeUseCase = new ApplyConsumeUseCase(new HttpApplyConsumeGateway(), new ApplyConsumeOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交申请");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Shows the success toast in box 0, then closes the form with Result.OK for its
                // caller.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                ConsumableReceiveApplyPiece.this.remove(Result.OK);
            }

            @Override
            public void failed(String errorInfo) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // On failure the form stays open with its values, so the user can submit again.
                ToastUtil.showNormalToast(getContext(), "提交申请失败：" + errorInfo);
            }
        });


    }

    /**
     * 设置界面元素的动作
     */
    private void initAction() {

        tv_consumable_receive_apply_receivedate.setOnClickListener(v -> {
            DataSelectListener dataSelectListener = new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    // Stores the picked date, shows it as text built from its millisecond time,
                    // and rechecks whether submit can be enabled.
                    selectedDate = date;
                    tv_consumable_receive_apply_receivedate.setText(TimeUtil.stampToDateStr(selectedDate.getTime()));
                    refreshButton();
                }
            };
            // Opens the picker on the last chosen date, falling back to now if selectedDate is
            // null.
            Date curDate = selectedDate;
            if(curDate == null) {
                curDate = new Date();
            }
            showTimePicker(dataSelectListener, "请选择预计领用时间", curDate);
        });

        tv_consumable_receive_apply_warehouseuser.setOnClickListener(v -> {
            // An empty list means the keeper request has not succeeded yet, so there is nothing to
            // pick.
            if(warehouseUserList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "库管员数据未加载");
                return;
            }

            // The callback receives the chosen position in warehouseUserList. The current
            // selectedUserIndex, -1 before the first pick, is passed as the initial selection.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                selectedUserIndex = index;
                tv_consumable_receive_apply_warehouseuser.setText(warehouseUserList.get(index).userName);
                refreshButton();
            }, selectedUserIndex, warehouseUserList, "选择库管员");
        });

        // Every text change reruns the submit check, so clearing the text disables the button
        // again.
        et_consumable_receive_apply_content.setOnTextChangedListener(contentText -> refreshButton());

        tv_consumable_receive_apply_submit.setOnClickListener(v -> {
            ApplyConsumeRequest request = new ApplyConsumeRequest();
            // The date is sent as epoch milliseconds, and handlerId is the userId at
            // selectedUserIndex, which refreshButton requires to be set before it enables submit.
            request.applyTime = selectedDate.getTime();
            // The content is trimmed here, while refreshButton checks the untrimmed text, so text
            // made only of spaces enables submit and is sent as an empty string.
            request.applyContent = et_consumable_receive_apply_content.getContentText().trim();
            request.handlerId = warehouseUserList.get(selectedUserIndex).userId;
            applyConsumeUseCase.applyConsume(request);
        });
    }

    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date currentDate) {
        // This local Calendar shadows the field of the same name; it holds now, the earliest
        // selectable date.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        // The range runs from now to one year ahead: opened on day D of month M in year Y, the
        // last selectable day is D of M in year Y+1.
        endDate.add(Calendar.YEAR, 1);

        // The setType flags show only the year, month and day columns. The callback forwards the
        // chosen date to the listener when one is given.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            if(dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setRangDate(selectedDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary)).build();

        Calendar currentDateTime = Calendar.getInstance();
        currentDateTime.setTime(currentDate);
        // The wheels start on currentDate rather than on the start of the range.
        pvTime.setDate(currentDateTime);
        pvTime.setTitleText(title);
        pvTime.show(true);
    }

    private void refreshButton() {
        // All three conditions must hold to enable submit; if any is missing, the button gets gray
        // styling and is disabled.
        if(selectedDate == null
                || TextUtils.isEmpty(et_consumable_receive_apply_content.getContentText())
                || selectedUserIndex == -1) {
            tv_consumable_receive_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
            tv_consumable_receive_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
            tv_consumable_receive_apply_submit.setEnabled(false);
        } else {
            // All inputs are present, so the button gets the yellow styling and accepts clicks.
            tv_consumable_receive_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_consumable_receive_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
            tv_consumable_receive_apply_submit.setEnabled(true);
        }
    }
}
