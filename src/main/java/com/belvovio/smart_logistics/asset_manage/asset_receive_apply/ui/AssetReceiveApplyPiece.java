/*
 * Screen for filing an asset receive or borrow application. typeFlag 1 shows the receive labels
 * and any other value the borrow labels; the flag is also sent as the request's apply type.
 * onCreateView builds the screen in order: it binds the views, fills them from stored user info,
 * wires the use case to UI callbacks, then attaches listeners. The user picks a date within the
 * next year and types content, and refreshButton enables submit only when both exist. Submitting
 * hands a request to AssetReceiveApplyUseCase. Its callbacks show a loading dialog, then either
 * close the screen with Result.OK or toast the failure.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.ui;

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
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.gateway.HttpAssetReceiveApplyGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyRequest;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.apply_assetreceive.interactor.AssetReceiveApplyUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

import java.util.Calendar;
import java.util.Date;

public class AssetReceiveApplyPiece extends GuiPiece {

    /**
     * 1 selects receive wording, any other value borrow wording; copied unchanged into the request
     * as applyType.
     */
    private int typeFlag;
    private TextView tv_asset_receive_apply_compname;
    private TextView tv_asset_receive_apply_deptname;
    private TextView tv_asset_receive_apply_username_title;
    private TextView tv_asset_receive_apply_username;
    private TextView tv_asset_receive_apply_receivedate_title;
    private TextView tv_asset_receive_apply_receivedate;
    private TextView tv_asset_receive_apply_receivecontent_title;
    private CustomEditView et_asset_receive_apply_content;
    private TextView tv_asset_receive_apply_submit;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    /**
     * Null until the user confirms a date in the picker; refreshButton checks it, the picker
     * reopens on it, and submit sends it.
     */
    private Date selectedDate;

    private AssetReceiveApplyUseCase assetReceiveApplyUseCase;

    /**
     * A new dialog is created on each startRequesting and removed on succeed or failed; null
     * before the first request.
     */
    private LoadingDialog loadingDialog;

    public AssetReceiveApplyPiece(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    @Override
    public int layout() {
        return R.layout.asset_receive_apply_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initData writes into views that initView binds, and initAction attaches
        // listeners to those same views.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(typeFlag == 1 ? "领用申请" : "借用申请");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            // Home goes through the shared input port on AppContext instead of removing only this
            // piece.
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tv_asset_receive_apply_compname = (TextView) findViewById(R.id.tv_asset_receive_apply_compname);
        tv_asset_receive_apply_deptname = (TextView) findViewById(R.id.tv_asset_receive_apply_deptname);
        tv_asset_receive_apply_username_title = (TextView) findViewById(R.id.tv_asset_receive_apply_username_title);
        tv_asset_receive_apply_username = (TextView) findViewById(R.id.tv_asset_receive_apply_username);
        tv_asset_receive_apply_receivedate_title = (TextView) findViewById(R.id.tv_asset_receive_apply_receivedate_title);
        tv_asset_receive_apply_receivedate = (TextView) findViewById(R.id.tv_asset_receive_apply_receivedate);
        tv_asset_receive_apply_receivecontent_title = (TextView) findViewById(R.id.tv_asset_receive_apply_receivecontent_title);
        et_asset_receive_apply_content = (CustomEditView) findViewById(R.id.et_asset_receive_apply_content);
        tv_asset_receive_apply_submit = (TextView) findViewById(R.id.tv_asset_receive_apply_submit);
    }

    private void initData() {
        // Needs the stored user info and its supplier user object to be present, or this throws.
        // Company and org names pass through formatEmptyString; the user name is shown as is.
        UserInfoDto.ZysSupplierUserVoBean userVoBean = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo();
        tv_asset_receive_apply_compname.setText(CommonUtil.formatEmptyString(userVoBean.getCompanyName()));
        tv_asset_receive_apply_deptname.setText(CommonUtil.formatEmptyString(userVoBean.getOrgName()));
        tv_asset_receive_apply_username_title.setText(typeFlag == 1 ? "领用人": "借用人");
        tv_asset_receive_apply_username.setText(userVoBean.getUserName());

        tv_asset_receive_apply_receivedate_title.setText(typeFlag == 1 ? "预计使用日期" : "预计借用日期");
        tv_asset_receive_apply_receivecontent_title.setText(typeFlag == 1 ? "领用设备" : "借用设备");

        // Built once per view creation; the callbacks below drive the loading dialog and decide
        // whether the screen closes.
        assetReceiveApplyUseCase = new AssetReceiveApplyUseCase(new HttpAssetReceiveApplyGateway(), new AssetReceiveApplyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交申请");
                // The dialog goes into box 0, the same box that later receives the success toast
                // piece.
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                // The null check covers a result that arrives with no dialog ever created.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                // Unlike the header back button, which calls remove() with no result, a successful
                // submit removes the piece with Result.OK.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                // On failure the screen stays open with its inputs kept, so the user can submit
                // again.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交申请失败：" + message);
            }
        });
    }

    private void initAction() {
        tv_asset_receive_apply_receivedate.setOnClickListener(v -> {
            // The picker callback stores the date, shows it by passing its epoch millis to
            // TimeUtil.stampToDateStr, then re-checks the submit button.
            DataSelectListener listener = result -> {
                selectedDate = result;
                tv_asset_receive_apply_receivedate.setText(TimeUtil.stampToDateStr(selectedDate.getTime()));
                refreshButton();
            };
            String title = "请选择" + (typeFlag == 1 ? "领用" : "借用") + "时间";
            // Opens on the earlier choice, or on now when none has been made.
            showTimePicker(listener, title, selectedDate == null ? new Date() : selectedDate);
        });
        // Editing the text re-checks submit too, so clearing the content disables it again.
        et_asset_receive_apply_content.setOnTextChangedListener(text -> {
            refreshButton();
        });
        tv_asset_receive_apply_submit.setOnClickListener(v -> {
            AssetReceiveApplyRequest request = new AssetReceiveApplyRequest();
            request.applyType = typeFlag;
            // applyTime is the chosen date in epoch milliseconds; the content is trimmed before
            // sending.
            request.applyTime = selectedDate.getTime();
            request.applyContent = et_asset_receive_apply_content.getContentText().trim();
            assetReceiveApplyUseCase.assetReceiveApply(request);
        });
    }

    /**
     * Both bounds come from the current moment: the range runs from today to the same day one year
     * later, and only the year, month and day columns are shown.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        end.add(Calendar.YEAR, 1);
        // The confirm callback is forwarded only when a listener was supplied.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                //选中事件回调
                dataSelectListener.onSelect(date);
            }
        })
                .setRangDate(start, end)
                .setType(new boolean[]{true, true, true, false, false, false}) // 分别对应年月日时分秒
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Positions the wheels on the given date, which is the earlier choice or now.
        Calendar select = Calendar.getInstance();
        select.setTime(selectedDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);
        pvTime.show(true);
    }

    /**
     * Submit is enabled only when a date is set and the content text is non-empty
     * (TextUtils.isEmpty counts null and "" as empty). Otherwise it is shown with the deep-gray
     * outline and disabled.
     */
    private void refreshButton() {
        if (selectedDate == null || TextUtils.isEmpty(et_asset_receive_apply_content.getContentText())) {
            tv_asset_receive_apply_submit.setTextColor(getContext().getResources().getColor(R.color.app_white));
            tv_asset_receive_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_deepgray_18dp);
            tv_asset_receive_apply_submit.setEnabled(false);
        } else {
            tv_asset_receive_apply_submit.setTextColor(getContext().getResources().getColor(R.color.textColor));
            tv_asset_receive_apply_submit.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
            tv_asset_receive_apply_submit.setEnabled(true);
        }
    }

}
