/*
 * Runs the form for a dormitory application, or, when built with an existing UserApply, for an
 * exchange of that dormitory. onCreateView runs initView, initData and initAction in that order.
 * initData fills the profile fields, then fetches the configuration that decides which rows are
 * shown and which checks the submit button applies. Form state is kept in fields: the picked
 * region and area in dormitoryMaintainDto, the dates, the ID-card names and the family photo list.
 * A photo tap records uploadType, and takePhoto later uploads the file; the upload callback uses
 * uploadType to decide where the result goes. Submit validates the form, then calls normalApply
 * for a new application or exchangeApply for an exchange, and each closes the piece once the
 * server accepts.
 */
package com.belvovio.smart_logistics.dormitory_user.apply;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;
import com.belvovio.smart_logistics.dormitory_manage.area_config.gateway.HttpGetAreaConfigGateway;
import com.belvovio.smart_logistics.dormitory_manage.area_config.ui.GetAreaConfigPresenter;
import com.belvovio.smart_logistics.dormitory_manage.area_config.ui.GetAreaConfigView;
import com.belvovio.smart_logistics.dormitory_manage.area_config.usecase.GetAreaConfigUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_user.apply.gateway.HttpApplyDormitoryGateway;
import com.belvovio.smart_logistics.dormitory_user.apply.gateway.HttpGetDormitoryModeGateway;
import com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto.DormitoryInfoMode;
import com.belvovio.smart_logistics.dormitory_user.apply.interactor.ApplyDormitoryRequest;
import com.belvovio.smart_logistics.dormitory_user.apply.interactor.ApplyDormitoryUseCase;
import com.belvovio.smart_logistics.dormitory_user.apply.interactor.GetDormitoryModeOutputPort;
import com.belvovio.smart_logistics.dormitory_user.apply.interactor.GetDormitoryModeUseCase;
import com.belvovio.smart_logistics.dormitory_user.apply.ui.ApplyDormitoryPresenter;
import com.belvovio.smart_logistics.dormitory_user.apply.ui.ApplyDormitoryView;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.gateway.HttpOperationExecutionGateway;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionOutputPort;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionRequest;
import com.belvovio.smart_logistics.dormitory_user.operation_execution.interactor.OperationExecutionUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.provinces_manager.GetProvinceGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway.HttpRepairImgUploadGateway;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadUseCase;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter.RepairWorkOrderAddImgAdapter;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoOutputPort;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.ChooseTakePhotoTypePiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the takePhoto output of AppContext.takePhotoInputPort and handed to presenters as
 * the view, so every network result reaches it through the methods below.
 */
public class DormitoryApplyPiece extends GuiPiece implements GetAreaConfigView, ApplyDormitoryView,TakePhotoOutputPort
{
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView userName;
    private TextView userSex;
    private TextView userCompany;
    private TextView userDep;
    private TextView userPhone;
    private EditText userIdCard;
    private RadioButton rentalForm;
    private RadioButton rentalPersonnel;
    private RadioButton rentalForm1;
    private RadioButton rentalFamily;
    private LinearLayout regionLayout;
    private TextView region;
    private LinearLayout dormitoryAreaLayout;
    private TextView dormitoryArea;
    private LinearLayout checkinDateLayout;
    private TextView checkinDate;
    private RadioButton piece_dormitory_apply_duration;
    private LinearLayout checkoutDateLayout;
    private TextView checkoutDate;
    private EditText remark;
    private TextView apply;
    /**
     * Both pickers are built again on each open, so these only hold the latest instance for the
     * layout's button handlers.
     */
    private OptionsPickerView provincePicker;
    private OptionsPickerView areaPicker;
    /**
     * Holds the picked province, city, district and hostel area until submit; it is never sent
     * itself, its values are copied into the request.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    /**
     * Picker columns built in chooseProvince: provinces, each province's cities, and each city's
     * districts, all at matching indexes.
     */
    private List<Province> dataList1 = new ArrayList<>();
    private List<List<Province.City>> dataList2 = new ArrayList<>();
    private List<List<List<Province.Area>>> dataList3 = new ArrayList<>();
    private GetAreaConfigUseCase getAreaConfigUseCase;
    private ApplyDormitoryUseCase applyDormitoryUseCase;
    private LoadingDialog loadingDialog;
    /**
     * Both dates stay null until a date is picked; on submit with check-in selection disabled, the
     * check-in date is set to the current time.
     */
    private Date selectCheckinDate;
    private Date selectCheckoutDate;
    /**
     * Both flags are set only from the fetched configuration; while they are false the check-in,
     * region and area rows are not made visible and their checks are skipped.
     */
    private boolean selectCheckinEnable = false;
    private boolean selectAreaEnable = false;
    /**
     * Dormitory areas for the current region, filled by getAreaConfigSucceed and cleared whenever
     * the region changes.
     */
    private List<AreaConfigDto> areaList = new ArrayList<>();
    private ImageView iv_dormitory_apply_idcard_front;
    private ImageView iv_dormitory_apply_idcard_back;
    /**
     * Target of the next upload: 0 is the ID-card front, 1 the back, 2 a family photo, and -1
     * none. It is set before the chooser opens and is read when the upload finishes.
     */
    private int uploadType = -1;
    /**
     * Stored file names as returned by the upload or taken from mUserApply, not display paths;
     * they are sent in the request as they are.
     */
    private String idcardFrontUrl;
    private String idcardBackUrl;
    /**
     * Set from the configuration; when true, submit requires both ID-card images.
     */
    private boolean needIdcard = false;
    private TextView piece_dormitory_apply_user_station;

    private LinearLayout ll_dormitory_apply_familypic;
    private RecyclerView rv_dormitory_apply_familypic;
    private ImageView iv_dormitory_apply_familypic;
    private RepairWorkOrderAddImgAdapter imgAdapter;
    private RepairImgUploadUseCase imgUploadUseCase;

    private LinearLayout ll_dormitory_apply_checkout_date;

    /**
     * Family photos in upload order; each entry's url is sent and its path is shown. The add
     * button is hidden once there are three.
     */
    private List<RepairImgUploadDto> imgUploadDtoList = new ArrayList<>();

    private UserApply mUserApply;//调换的原宿舍

    /**
     * Pass null for a new application; a non-null value switches the form to exchange mode and
     * prefills it.
     */
    public DormitoryApplyPiece(UserApply mUserApply) {
        this.mUserApply = mUserApply;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context)
    {
        // initView must run first because initData writes into the views it finds, and initAction
        // attaches listeners to those same views.
        super.onCreateView(viewGroup, context);
        initView();
        initData();
        initAction();
    }

    private void initView()
    {
        //获取状态栏高度
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer to the status bar height so the header sits below it.
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        // From here takePhoto receives picked file paths; onDestroy removes this registration.
        AppContext.takePhotoInputPort.addOutput(this);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes the piece without a result, unlike the success paths, which close with Result.OK.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍申请");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        userName = (TextView) findViewById(R.id.piece_dormitory_apply_user_name);
        userSex = (TextView) findViewById(R.id.piece_dormitory_apply_user_sex);
        userCompany = (TextView) findViewById(R.id.piece_dormitory_apply_user_company);
        userDep = (TextView) findViewById(R.id.piece_dormitory_apply_user_dep);
        userPhone = (TextView) findViewById(R.id.piece_dormitory_apply_user_phone);
        userIdCard = (EditText) findViewById(R.id.piece_dormitory_apply_user_id_card);
        rentalForm = (RadioButton) findViewById(R.id.piece_dormitory_apply_rental_form);
        rentalPersonnel = (RadioButton) findViewById(R.id.piece_dormitory_apply_rental_personnel);
        rentalForm1 = (RadioButton) findViewById(R.id.piece_dormitory_apply_rental_form1);
        rentalFamily = (RadioButton) findViewById(R.id.piece_dormitory_apply_rental_family);
        regionLayout = (LinearLayout) findViewById(R.id.piece_dormitory_apply_region_layout);
        region = (TextView) findViewById(R.id.piece_dormitory_apply_region);
        dormitoryAreaLayout = (LinearLayout) findViewById(R.id.piece_dormitory_apply_dormitory_area_layout);
        dormitoryArea = (TextView) findViewById(R.id.piece_dormitory_apply_dormitory_area);
        checkinDateLayout = (LinearLayout) findViewById(R.id.piece_dormitory_apply_checkin_date_layout);
        checkinDate = (TextView) findViewById(R.id.piece_dormitory_apply_checkin_date);

        ll_dormitory_apply_checkout_date = (LinearLayout) findViewById(R.id.ll_dormitory_apply_checkout_date);
        piece_dormitory_apply_duration = (RadioButton) findViewById(R.id.piece_dormitory_apply_duration);
        checkoutDateLayout = (LinearLayout) findViewById(R.id.piece_dormitory_apply_checkout_date_layout);
        checkoutDate = (TextView) findViewById(R.id.piece_dormitory_apply_checkout_date);
        remark = (EditText) findViewById(R.id.piece_dormitory_apply_remark);
        apply = (TextView) findViewById(R.id.piece_dormitory_apply_apply);

        iv_dormitory_apply_idcard_front = (ImageView) findViewById(R.id.iv_dormitory_apply_idcard_front);
        iv_dormitory_apply_idcard_back = (ImageView) findViewById(R.id.iv_dormitory_apply_idcard_back);
        piece_dormitory_apply_user_station = (TextView) findViewById(R.id.piece_dormitory_apply_user_station);

        ll_dormitory_apply_familypic = (LinearLayout) findViewById(R.id.ll_dormitory_apply_familypic);
        rv_dormitory_apply_familypic = (RecyclerView) findViewById(R.id.rv_dormitory_apply_familypic);
        iv_dormitory_apply_familypic = (ImageView) findViewById(R.id.iv_dormitory_apply_familypic);

        // A horizontal strip that stacks from the end, so the newest photo lines up at the
        // trailing edge.
        LinearLayoutManager ms = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        ms.setStackFromEnd(true);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_dormitory_apply_familypic.setLayoutManager(ms);
        rv_dormitory_apply_familypic.setHasFixedSize(true);
        // Starts empty; setList later supplies imgUploadDtoList.
        imgAdapter = new RepairWorkOrderAddImgAdapter(new ArrayList<>());
        rv_dormitory_apply_familypic.setAdapter(imgAdapter);
    }

    private void initData()
    {
        // Profile fields are display only; normalApply reads the same profile again when it builds
        // the request.
        UserInfoDto.ZysSupplierUserVoBean userInfo = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo();
        userName.setText(userInfo.getUserName());
        userSex.setText(CommonUtil.getSexStr(userInfo.getSex()));
        userCompany.setText(userInfo.getCompanyName());
        userDep.setText(userInfo.getOrgName());
        piece_dormitory_apply_user_station.setText(userInfo.getStationName());
        userPhone.setText(userInfo.getMobile());


        // Exchange mode: copies the old application's ID number, card images, rental form and
        // family choice into the form.
        if (mUserApply != null) {
            // Clearing the background removes the edit box look from the prefilled ID number.
            userIdCard.setBackground(null);
            userIdCard.setText(mUserApply.hostelApplyUserNumber);
            idcardFrontUrl = mUserApply.idCardFront;
            // Display loads prefix AppContext.directory, while idcardFrontUrl keeps the bare name
            // so it can be sent again without a new upload.
            ImageLoader.load(iv_dormitory_apply_idcard_front, AppContext.directory+mUserApply.idCardFront);
            idcardBackUrl = mUserApply.idCardBack;
            ImageLoader.load(iv_dormitory_apply_idcard_back, AppContext.directory+mUserApply.idCardBack);

            layout_header_title.setText("调换申请");

            // hostelApplyInfoMode 1 checks rentalForm and 2 checks rentalForm1; any other value
            // leaves both unchecked until the configuration handler changes them.
            rentalPersonnel.setChecked(!mUserApply.hostelApplyOtherLive);
            rentalFamily.setChecked(mUserApply.hostelApplyOtherLive);
            rentalForm.setChecked(mUserApply.hostelApplyInfoMode == 1);
            rentalForm1.setChecked(mUserApply.hostelApplyInfoMode == 2);

            if (mUserApply.hostelApplyOtherLive) {
                ll_dormitory_apply_familypic.setVisibility(View.VISIBLE);

                imgUploadDtoList.clear();
                // datumImgUrl is comma-separated: "a,b" becomes two entries with paths
                // directory+"a" and directory+"b". An empty value adds nothing. Each entry keeps
                // its stored name in url, as the ID-card url fields do, so a kept photo is resent.
                if (!TextUtils.isEmpty(mUserApply.datumImgUrl)) {
                    for (int i=0;i<mUserApply.datumImgUrl.split(",").length;i++) {
                        RepairImgUploadDto dto = new RepairImgUploadDto();
                        dto.path = AppContext.directory + mUserApply.datumImgUrl.split(",")[i];
                        dto.url = mUserApply.datumImgUrl.split(",")[i];
                        imgUploadDtoList.add(dto);
                    }
                }
                // Replaces the adapter's list with the prefilled photos, which may be none.
                imgAdapter.setList(imgUploadDtoList);
            } else {
                ll_dormitory_apply_familypic.setVisibility(View.GONE);
            }

        }else {
            // A new application starts from the ID number stored in the profile.
            userIdCard.setText(userInfo.getIdCard());
        }

        dormitoryMaintainDto = new DormitoryMaintainDto();
        // The presenter calls getAreaConfigSucceed or getAreaConfigFailed on this piece.
        getAreaConfigUseCase = new GetAreaConfigUseCase(new HttpGetAreaConfigGateway(), new GetAreaConfigPresenter(this));
        // The request runs on the network executor and the result comes back on the UI executor;
        // ApplyDormitoryPresenter then calls showLoading, hideLoading, applySucceed or applyFailed
        // here.
        applyDormitoryUseCase = new ApplyDormitoryUseCase(new HttpApplyDormitoryGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new ApplyDormitoryPresenter(this));

        // Used only by exchangeApply; its output port is written inline here rather than through
        // the view methods.
        operationExecutionUseCase = new OperationExecutionUseCase(
                new HttpOperationExecutionGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new OperationExecutionOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Every flow stores its dialog in the same loadingDialog field, so a later
                        // start replaces the reference that the earlier flow would remove.
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(int operation) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }

                        // The success toast appears only when the returned operation equals the
                        // NOTFINISHED index, the status exchangeApply sends; the piece closes with
                        // Result.OK either way.
                        if (operation == DormitoryApplyStatusEnum.NOTFINISHED.getIndex()) {
                            ToastUtil.showNormalToast(getContext(),"调换申请成功");
                        }
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // The server message is added to the toast and the log, and the form stays
                        // open for another try.
                        ToastUtil.showNormalToast(getContext(), "提交调换申请失败，" + msg);
                        Logs.get().e("提交调换申请失败，" + msg);
                    }
                }
        );

        // Handles every photo upload on this form; the completion handler reads uploadType to
        // decide whether the result fills the ID-card front, the back, or the family list.
        imgUploadUseCase = new RepairImgUploadUseCase(
                new HttpRepairImgUploadGateway(HttpTools.getInstance().getHttpTool(), 6), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new RepairImgUploadOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在上传图片");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(RepairImgUploadDto repairImgUploadDto) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }

                        // A null result returns early, so uploadType keeps its value.
                        if (repairImgUploadDto == null) return;

                        if (uploadType == 0) {
                            idcardFrontUrl = repairImgUploadDto.url;
                            ImageLoader.load(iv_dormitory_apply_idcard_front, repairImgUploadDto.path);
                        } else if (uploadType == 1) {
                            idcardBackUrl = repairImgUploadDto.url;
                            ImageLoader.load(iv_dormitory_apply_idcard_back, repairImgUploadDto.path);
                        } else {
                            // Example: with two family photos, a third upload makes the size 3,
                            // the strip scrolls to index 2, and the add button is hidden.
                            imgUploadDtoList.add(repairImgUploadDto);
                            imgAdapter.setList(imgUploadDtoList);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) rv_dormitory_apply_familypic.getLayoutManager(); //管理当前RecyclerView状态
                            layoutManager.scrollToPositionWithOffset(imgUploadDtoList.size() - 1, Integer.MIN_VALUE);

                            if (imgUploadDtoList.size() >= 3) {
                                iv_dormitory_apply_familypic.setVisibility(View.GONE);
                            } else {
                                iv_dormitory_apply_familypic.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reset only after a successful upload; the failed path leaves uploadType
                        // unchanged.
                        uploadType = -1;
                    }

                    @Override
                    public void failed(String s) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // Only the message is shown; the user can tap again, which sets uploadType
                        // afresh.
                        Toasts.getInstance().show(s);
                    }
                }
        );

        // Fetched once at creation, and the form depends on it: the configuration entries arrive
        // as a list keyed by configKey.
        GetDormitoryModeUseCase getDormitoryModeUseCase = new GetDormitoryModeUseCase(new HttpGetDormitoryModeGateway(), new GetDormitoryModeOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("请稍后...");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<DormitoryInfoMode> dormitoryInfoMode) {
                loadingDialog.remove();
                DormitoryInfoMode mode = null;
                // Each key sets one field; if a key appears twice, the later entry wins. A flag is
                // on only when its configValue equals "1".
                for (DormitoryInfoMode dormitoryInfoMode1 : dormitoryInfoMode) {
                    if ("2".equals(dormitoryInfoMode1.configKey)) {
                        mode = dormitoryInfoMode1;
                    } else if ("CHECK_IN_TIME_STATE".equals(dormitoryInfoMode1.configKey)) {
                        selectCheckinEnable = dormitoryInfoMode1.configValue.equals("1");
                    } else if ("HOSTEL_AREA_STATE".equals(dormitoryInfoMode1.configKey)) {
                        selectAreaEnable = dormitoryInfoMode1.configValue.equals("1");
                    } else if ("HOSTEL_APPLY_ID_CARD_STATE".equals(dormitoryInfoMode1.configKey)) {
                        needIdcard = dormitoryInfoMode1.configValue.equals("1");
                        if (needIdcard) {
                            // Shows the required markers next to both ID-card images.
                            findViewById(R.id.xing_front).setVisibility(View.VISIBLE);
                            findViewById(R.id.xing_back).setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Without an entry keyed "2" or with an empty value, the form cannot pick a rental
                // form, so the piece closes.
                if (mode == null || TextUtils.isEmpty(mode.configValue)) {
                    ToastUtil.showNormalToast(getContext(), "暂未配置租住形式");
                    remove();
                    return;
                }
                // Example: "1,2" sets both flags and leaves both buttons as they are; "2" sets
                // only share; "3" sets neither and closes the piece.
                String[] modes = mode.configValue.split(",");
                boolean rental = false;
                boolean share = false;

                for (String mode1 : modes) {
                    if (mode1.equals("1")) {
                        rental = true;
                    } else if (mode1.equals("2")) {
                        share = true;
                    }
                }

                if (!rental && !share) {
                    ToastUtil.showNormalToast(getContext(), "暂未配置租住形式");
                    remove();
                    return;
                }

                // With a single allowed form, the other button is hidden, and the remaining one
                // loses its drawable and is checked, so submit always sends that form.
                if (!rental || !share) {
                    rentalForm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rentalForm1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    rentalForm.setVisibility(rental ? View.VISIBLE : View.GONE);
                    rentalForm1.setVisibility(share ? View.VISIBLE : View.GONE);

                    rentalForm.setChecked(rental);
                    rentalForm1.setChecked(share);
                }

                // These rows are only made visible here, never hidden, so the layout's own
                // visibility applies when a flag is off.
                if (selectCheckinEnable) {
                    findViewById(R.id.ll_dormitory_apply_checkin).setVisibility(View.VISIBLE);
                }

                if (selectAreaEnable) {
                    findViewById(R.id.ll_dormitory_apply_region).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_dormitory_apply_area).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String s) {
                loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(),"获取配置失败，原因："+s);
                remove();
            }
        });
        getDormitoryModeUseCase.getDormitoryMode();
    }

    private void initAction()
    {
        regionLayout.setOnClickListener(v -> chooseProvince());
        dormitoryAreaLayout.setOnClickListener(v -> chooseArea());
        // The picker opens on the previous choice or, before any choice, on today; the date is
        // shown as yyyy-MM-dd.
        checkinDateLayout.setOnClickListener(v -> {
            showDatePicker(date -> {
                selectCheckinDate = date;
                checkinDate.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
            }, "选择入住日期", selectCheckinDate == null ? new Date() : selectCheckinDate);
        });

        piece_dormitory_apply_duration.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {//无期限
                // Hiding the row does not clear selectCheckoutDate; a date picked earlier stays in
                // the field.
                ll_dormitory_apply_checkout_date.setVisibility(View.GONE);
            } else {
                ll_dormitory_apply_checkout_date.setVisibility(View.VISIBLE);
            }
        });

        checkoutDateLayout.setOnClickListener(v -> {
            showDatePicker(date -> {
                selectCheckoutDate = date;
                checkoutDate.setText(TimeUtil.dateFormat(date, "yyyy-MM-dd"));
            }, "选择退宿日期", selectCheckoutDate == null ? new Date() : selectCheckoutDate);
        });
        // The checks run in order and the first failure shows a toast and returns, so at most one
        // message appears per tap.
        apply.setOnClickListener(v -> {

            // The date order is checked only when there is an end date and one has been picked.
            // Without check-in selection, the checkout date is compared with now; with it, with
            // the check-in date if one is set.
            if (!piece_dormitory_apply_duration.isChecked() && selectCheckoutDate != null) {
                if (!selectCheckinEnable) {
                    // Example: check-in selection disabled and a checkout date of yesterday gives
                    // "退宿日期不能早于当前时间" and stops the submit.
                    if (selectCheckoutDate.getTime() < new Date().getTime()) {
                        ToastCompat.makeText(getContext(), "退宿日期不能早于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (selectCheckinDate != null && selectCheckoutDate.getTime() < selectCheckinDate.getTime()) {
                        ToastCompat.makeText(getContext(), "退宿日期不能早于入住日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // An empty ID number is allowed; a non-empty one must pass CommonUtil.isLegalId.
            if (!TextUtils.isEmpty(userIdCard.getText().toString()) && !CommonUtil.isLegalId(userIdCard.getText().toString())) {
                ToastCompat.makeText(getContext(), "请输入有效身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (needIdcard && TextUtils.isEmpty(idcardFrontUrl)){
                ToastCompat.makeText(getContext(), "请上传身份证人像面", Toast.LENGTH_SHORT).show();
                return;
            }
            if (needIdcard && TextUtils.isEmpty(idcardBackUrl)){
                ToastCompat.makeText(getContext(), "请上传身份证国徽面", Toast.LENGTH_SHORT).show();
                return;
            }
            // The region text counts as the selection marker; it is empty until a choice is made
            // in chooseProvince.
            if (selectAreaEnable && TextUtils.isEmpty(region.getText().toString().trim())) {
                ToastCompat.makeText(getContext(), "请选择所在区域", Toast.LENGTH_SHORT).show();
                return;
            }
            // The area name is reset to "" whenever the region changes, so this check forces a new
            // area after a region change.
            if (selectAreaEnable && TextUtils.isEmpty(dormitoryMaintainDto.getHostelAreaName())) {
                ToastCompat.makeText(getContext(), "请选择宿舍区", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectCheckinEnable && selectCheckinDate == null) {
                ToastCompat.makeText(getContext(), "请选择入住日期", Toast.LENGTH_SHORT).show();
                return;
            }
            // An end date is required only when the no-term button is unchecked.
            if (!piece_dormitory_apply_duration.isChecked() && selectCheckoutDate == null) {
                ToastCompat.makeText(getContext(), "请选择退宿日期", Toast.LENGTH_SHORT).show();
                return;
            }

            // Family photos are required whenever the personnel-only option is unchecked.
            if (!rentalPersonnel.isChecked() && imgUploadDtoList.size() == 0) {
                ToastCompat.makeText(getContext(), "请上传家属资料", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mUserApply == null) {
                normalApply();
            } else {
                exchangeApply();
            }
        });

        // uploadType is set before the chooser opens, because the upload result arrives later
        // through takePhoto and the upload callback.
        iv_dormitory_apply_idcard_front.setOnClickListener(view -> {
            uploadType = 0;
            showChooseTakePhotoType();
        });
        iv_dormitory_apply_idcard_back.setOnClickListener(view -> {
            uploadType = 1;
            showChooseTakePhotoType();
        });

        rentalPersonnel.setOnCheckedChangeListener((compoundButton, b) -> {
            // Unchecking the personnel-only option shows the family photo section; the photos
            // already in the list are kept.
            ll_dormitory_apply_familypic.setVisibility(b?View.GONE:View.VISIBLE);
        });
        iv_dormitory_apply_familypic.setOnClickListener(view -> {
            uploadType = 2;
            showChooseTakePhotoType();
        });

        imgAdapter.setOnImgClickListener(new RepairWorkOrderAddImgAdapter.OnImgClickListener() {
            @Override
            public void onClickImg(int position) {
                // The viewer gets the display path, which for prefilled photos includes the
                // directory prefix.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(imgUploadDtoList.get(position).path));
            }

            @Override
            public void onClickDel(int position) {
                deleteSelectedPhoto(position);
            }
        });
    }

    /**
     * Builds a new application from the stored profile plus the form and sends it through
     * applyDormitoryUseCase; the reply arrives in applySucceed or applyFailed.
     */
    private void normalApply() {
        UserInfoDto.ZysSupplierUserVoBean userInfo = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo();
        ApplyDormitoryRequest applyDormitoryRequest = new ApplyDormitoryRequest();
        applyDormitoryRequest.hostelApplyUserId = userInfo.getUserId();
        applyDormitoryRequest.hostelApplyUserName = userInfo.getUserName();
        applyDormitoryRequest.hostelApplyUserSex = String.valueOf(userInfo.getSex());
        applyDormitoryRequest.hostelApplyUserCompany = userInfo.getCompanyName();
        applyDormitoryRequest.hostelApplyUserDepartment = userInfo.getOrgName();
        applyDormitoryRequest.hostelApplyUserMobile = userInfo.getMobile();
        if (!TextUtils.isEmpty(userIdCard.getText().toString())){
            applyDormitoryRequest.hostelApplyUserNumber = userIdCard.getText().toString();
        }
        // rentalForm maps to "1" and anything else to "2", so with neither button checked "2" is
        // sent.
        applyDormitoryRequest.dormitoryMode = rentalForm.isChecked() ? "1" : "2";
        applyDormitoryRequest.withFamily = !rentalPersonnel.isChecked();
        if (!selectCheckinEnable) {
            // Writes into the field as well, so the current time is also what shows up if the user
            // submits again.
            selectCheckinDate = new Date();
        }
        applyDormitoryRequest.checkinDate = selectCheckinDate;
        applyDormitoryRequest.checkoutDate = selectCheckoutDate;
        // "1" means the no-term button is checked, "2" means a checkout date applies; the checkout
        // date is sent in both cases.
        applyDormitoryRequest.hostelApplyDuration = piece_dormitory_apply_duration.isChecked() ? "1" : "2";
        applyDormitoryRequest.provinceCode = dormitoryMaintainDto.getProvinceCode();
        applyDormitoryRequest.provinceName = dormitoryMaintainDto.getProvinceName();
        applyDormitoryRequest.cityCode = dormitoryMaintainDto.getCityCode();
        applyDormitoryRequest.cityName = dormitoryMaintainDto.getCityName();
        applyDormitoryRequest.districtCode = dormitoryMaintainDto.getDistrictCode();
        applyDormitoryRequest.districtName = dormitoryMaintainDto.getDistrictName();
        applyDormitoryRequest.hostelAreaId = String.valueOf(dormitoryMaintainDto.getHostelAreaId());
        applyDormitoryRequest.hostelAreaName = dormitoryMaintainDto.getHostelAreaName();
        applyDormitoryRequest.hostelApplyRemark = remark.getText().toString().trim();
        if (!TextUtils.isEmpty(idcardFrontUrl)) applyDormitoryRequest.idCardFront = idcardFrontUrl;
        if (!TextUtils.isEmpty(idcardBackUrl)) applyDormitoryRequest.idCardBack = idcardBackUrl;
        // The names are joined with commas: entries "a" and "b" give "a,b," and the substring
        // drops the last comma to leave "a,b". The size check keeps the substring from running on
        // an empty string.
        if (imgUploadDtoList.size() > 0) {
            String urls = "";
            for (RepairImgUploadDto repairImgUploadDto:imgUploadDtoList) {
                urls += repairImgUploadDto.url + ",";
            }
            applyDormitoryRequest.datumImgUrl = urls.substring(0,urls.length()-1);
        }
        applyDormitoryUseCase.apply(applyDormitoryRequest);
    }

    /**
     * Sends the exchange as an operation on the original application id, setting its status to the
     * NOTFINISHED index; the reply goes to the output port built in initData.
     */
    private void exchangeApply() {
        OperationExecutionRequest request = new OperationExecutionRequest();
        request.hostelApplyId = mUserApply.hostelApplyId;
        request.hostelApplyStatus = (int) DormitoryApplyStatusEnum.NOTFINISHED.getIndex();
        if (!TextUtils.isEmpty(userIdCard.getText().toString())){
            request.hostelApplyUserNumber = userIdCard.getText().toString();
        }
        request.hostelApplyInfoMode = rentalForm.isChecked() ? 1 : 2;
        request.hostelApplyOtherLive = !rentalPersonnel.isChecked();
        if (!selectCheckinEnable) {
            selectCheckinDate = new Date();
        }
        // selectCheckinDate is non-null here, because submit requires it when selection is enabled
        // and otherwise the line above sets it. Dates go out as strings from TimeUtil, unlike
        // normalApply, which sends Date objects.
        request.hostelApplyEnableTime = TimeUtil.stampToDateStr(selectCheckinDate.getTime());
        if (selectCheckoutDate != null)
            request.hostelApplyDepartureTime = TimeUtil.stampToDateStr(selectCheckoutDate.getTime());
        request.hostelApplyDuration = piece_dormitory_apply_duration.isChecked() ? "1" : "2";
        request.provinceCode = dormitoryMaintainDto.getProvinceCode();
        request.provinceName = dormitoryMaintainDto.getProvinceName();
        request.cityCode = dormitoryMaintainDto.getCityCode();
        request.cityName = dormitoryMaintainDto.getCityName();
        request.districtCode = dormitoryMaintainDto.getDistrictCode();
        request.districtName = dormitoryMaintainDto.getDistrictName();
        request.hostelAreaId = String.valueOf(dormitoryMaintainDto.getHostelAreaId());
        request.hostelAreaName = dormitoryMaintainDto.getHostelAreaName();
        request.hostelApplyRemark = remark.getText().toString().trim();
        if (!TextUtils.isEmpty(idcardFrontUrl)) request.idCardFront = idcardFrontUrl;
        if (!TextUtils.isEmpty(idcardBackUrl)) request.idCardBack = idcardBackUrl;
        // Same comma join as normalApply, so kept and newly uploaded photos are sent together.
        if (imgUploadDtoList.size() > 0) {
            String urls = "";
            for (RepairImgUploadDto repairImgUploadDto:imgUploadDtoList) {
                urls += repairImgUploadDto.url + ",";
            }
            request.datumImgUrl = urls.substring(0,urls.length()-1);
        }
        operationExecutionUseCase.applyOperationExecution(request);
    }

    /**
     * Assigned in initData, which runs before initAction wires the submit button.
     */
    private OperationExecutionUseCase operationExecutionUseCase;

    /**
     * Opens a three-level province, city and district picker built from AppContext.provinces.
     */
    public void chooseProvince() {

        // With no province data yet, a fetch is started and the user is asked to try again; the
        // picker is not shown on this tap.
        if (AppContext.provinces == null) {
            GetProvinceGateway gateway = new GetProvinceGateway();
            gateway.getProvince();
            ToastUtil.showNormalToast(getContext(), "正在获取可用区域,请稍候");
            return;
        }
        if (AppContext.provinces.size() == 0) {
            ToastUtil.showNormalToast(getContext(), "还未维护宿舍区域，无法申请入住");
            return;
        }

        provincePicker = new OptionsPickerBuilder(
                getContext(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        // The three indexes select one province, one of its cities and one of that
                        // city's districts, the same nesting the picker lists below are built
                        // with.
                        Province province = dataList1.get(options1);
                        Province.City city = province.getCityList().get(option2);
                        Province.Area area = city.getAreaList().get(options3);

                        dormitoryMaintainDto.setProvinceCode(province.getCode());
                        dormitoryMaintainDto.setProvinceName(province.getName());
                        dormitoryMaintainDto.setCityCode(city.getCode());
                        dormitoryMaintainDto.setCityName(city.getName());
                        dormitoryMaintainDto.setDistrictCode(area.getCode());
                        dormitoryMaintainDto.setDistrictName(area.getName());
                        region.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName());
                        // A new region makes any area picked before invalid, so the area is
                        // cleared and getChooseArea loads the areas for the new region.
                        dormitoryMaintainDto.setHostelAreaId(0);
                        dormitoryMaintainDto.setHostelAreaName("");
                        dormitoryArea.setText("");
                        getChooseArea();
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        ImageView tvSubmit =  v.findViewById(R.id.close);
                        TextView tvTxt =  v.findViewById(R.id.title);
                        tvTxt.setText("区域选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // This button closes the picker without returning a choice.
                                provincePicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // returnData runs onOptionsSelect with the current wheel positions
                                // before the picker closes, so this is the view that confirms the
                                // choice.
                                provincePicker.returnData();
                                provincePicker.dismiss();
                            }
                        });

                    }
                }).isDialog(false)
                .setOutSideCancelable(false)
                .build();


        // Example: a province with two cities of 3 and 4 districts adds its 2-city list to
        // dataList2 and [[3 districts],[4 districts]] to dataList3.
        dataList1 = AppContext.provinces;
        for (Province province: dataList1) {
            List<List<Province.Area>> areaListSmall = new ArrayList<>();
            for (Province.City city: province.getCityList()) {
                areaListSmall.add(city.getAreaList());
            }
            dataList2.add(province.getCityList());
            dataList3.add(areaListSmall);
        }
        provincePicker.setPicker(dataList1, dataList2, dataList3);
        provincePicker.show();
    }

    /**
     * Opens a one-level picker over areaList, which getChooseArea fills in the background after a
     * region is picked.
     */
    public void chooseArea() {

        if (TextUtils.isEmpty(region.getText().toString().trim())) {
            ToastCompat.makeText(getContext(), "请先选择所在区域", Toast.LENGTH_LONG).show();
            return;
        }
        // This also fires when the area request has not answered yet, because areaList was cleared
        // when it started.
        if (areaList == null || areaList.size() == 0) {
            ToastCompat.makeText(getContext(), "无符合宿舍区域", Toast.LENGTH_LONG).show();
            return;
        }
        areaPicker = new OptionsPickerBuilder(
                getContext(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Only the first column is used; the other indexes are ignored.
                        dormitoryMaintainDto.setHostelAreaId(areaList.get(options1).getHostelAreaId());
                        dormitoryMaintainDto.setHostelAreaName(areaList.get(options1).getHostelAreaName());
                        dormitoryArea.setText(areaList.get(options1).getHostelAreaName());
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView tvSubmit =  v.findViewById(R.id.close);
                        TextView tvTxt =  v.findViewById(R.id.title);
                        tvTxt.setText("宿舍区选择");
                        View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                areaPicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                areaPicker.returnData();
                                areaPicker.dismiss();
                            }
                        });

                    }
                }).isDialog(false)
                .setOutSideCancelable(false)
                .build();


        areaPicker.setPicker(areaList);
        areaPicker.show();
    }

    // Loads the dormitory areas configured for the selected province/city/district
    private void getChooseArea() {
        // Cleared first so the picker cannot offer areas from the previous region while the
        // request is pending; the reply refills the list in getAreaConfigSucceed.
        areaList.clear();
        AreaConfigDto areaConfigDto = new AreaConfigDto();
        areaConfigDto.setProvinceCode(dormitoryMaintainDto.getProvinceCode());
        areaConfigDto.setProvinceName(dormitoryMaintainDto.getProvinceName());
        areaConfigDto.setCityCode(dormitoryMaintainDto.getCityCode());
        areaConfigDto.setCityName(dormitoryMaintainDto.getCityName());
        areaConfigDto.setDistrictCode(dormitoryMaintainDto.getDistrictCode());
        areaConfigDto.setDistrictName(dormitoryMaintainDto.getDistrictName());
        getAreaConfigUseCase.getCommuteTicketList(0, 9999, areaConfigDto, false);
    }


    @Override
    public int layout()
    {
        return R.layout.piece_dormitory_apply;
    }

    @Override
    public boolean back()
    {
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so that no later photo result reaches a destroyed piece.
        AppContext.takePhotoInputPort.removeOutput(this);
        super.onDestroy();
    }

    @Override
    public void showLoading(String Loading) {
        // Called by the apply presenter; it shares the loadingDialog field with the inline flows.
        loadingDialog = new LoadingDialog(Loading);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void applyFailed(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void applySucceed(UserApply userApply) {
        // Opens the application detail; whatever result that piece returns, this form then closes
        // with Result.OK.
        Boxes.getInstance().getBox(0).add(new DormitoryApplyDetailPiece(userApply, null), (result, piece) -> {
            remove(Result.OK);
        });
    }

    @Override
    public void getAreaConfigFailed(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getAreaConfigSucceed(AreaConfigDtos areaConfigDtos) {
        // A null or empty list leaves areaList empty, and chooseArea then reports that no area
        // matches.
        areaList.clear();
        if (areaConfigDtos.list != null && areaConfigDtos.list.size() > 0) {
            areaList.addAll(areaConfigDtos.list);
        }
    }

    @Override
    public void takePhoto(String content) {

        // content is the file path chosen in MyTakePhotoActivity; the upload result goes where
        // uploadType points.
        RepairImgUploadRequest request = new RepairImgUploadRequest();
        request.file = new File(content);
        imgUploadUseCase.repairImgUpload(request);
    }

    private void showChooseTakePhotoType() {
        Boxes.getInstance().getBox(0).add(new ChooseTakePhotoTypePiece(new ChooseTakePhotoTypePiece.OnChooseTypeListener() {
            @Override
            public void chooseTakePhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                // flag 0 is passed for taking a photo and 1 for selecting one.
                intent.putExtra("flag",0);
                getContext().startActivity(intent);
            }

            @Override
            public void chooseSelectPhoto() {
                Intent intent = new Intent(getContext(), MyTakePhotoActivity.class);
                intent.putExtra("flag",1);
                getContext().startActivity(intent);
            }
        }));
    }

    private void deleteSelectedPhoto(int position) {
        // position is captured when the delete is tapped, and the item is removed only on
        // Result.OK.
        Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该图片吗？"), (result, piece) -> {
            if (result == Result.OK) {
                imgUploadDtoList.remove(position);
                imgAdapter.setList(imgUploadDtoList);
                // Deleting below three photos shows the add button again, the reverse of the cap
                // applied after an upload.
                if (imgUploadDtoList.size() < 3) {
                    iv_dormitory_apply_familypic.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a date-only picker limited to ten years either side of today, opened on date; the
     * picked date goes to dataSelectListener when it is non-null.
     */
    private void showDatePicker(DataSelectListener dataSelectListener, String title, Date date)
    {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.YEAR, -10);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        endCalendar.add(Calendar.YEAR, 10);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {
            if (dataSelectListener != null)
                dataSelectListener.onSelect(date1);
        }).setRangDate(startCalendar, endCalendar).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);//设置选中时间
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
