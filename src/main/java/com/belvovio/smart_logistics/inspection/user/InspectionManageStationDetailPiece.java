/*
 * A detail screen for one inspection station: it lists the station's items, lets the user sign in
 * at the station by QR code, hardware scanner or NFC text input, lets the user confirm identity by
 * face, and saves the station. onCreateView runs setup in a fixed order: views, then the update
 * use case and NFC listener (only when editing is allowed), then the displayed state, then click
 * handlers. The shared updateType field tells the single update output port whether a reply
 * belongs to sign-in or to face verification. onShown and onHidden attach and detach the scanner
 * or NFC input that matches the station type. Saving sends tempStation and closes the piece with
 * Result.OK on success.
 */
package com.belvovio.smart_logistics.inspection.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.TextInputListener;
import com.syvotro.android.block.TextInputManager;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.VerifyCallback;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.ring_saturn_auth.RingsOfSaturnAuth;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.audio_manager.AudioPlayerManager;
import com.belvovio.smart_logistics.barcode.interactor.ScannerOutputPort;
import com.belvovio.smart_logistics.inspection.user.adapter.InspectionManageStationItemAdapter;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpSaveInspectionDestinGateway;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpUpdateInspectionDestinGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.SaveInspectionDestinOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.SaveInspectionDestinUseCase;
import com.belvovio.smart_logistics.inspection.user.interactor.UpdateInspectionDestinOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.UpdateInspectionDestinUseCase;
import com.belvovio.smart_logistics.inspection.worker.InspectionOrderExcepDetailPiece;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.util.CloneObjectUtils;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;

/**
 * Implementing ScannerOutputPort lets hardware scans arrive through scanResult once onShown has
 * added this piece as a scanner output.
 */
public class InspectionManageStationDetailPiece extends GuiPiece implements ScannerOutputPort {
    private RecyclerView rv_item;
    private InspectionManageStationItemAdapter mItemAdapter;
    private TextView tv_sign_in, tv_vefify;

    private LoadingDialog mLoadingDialog;

    /**
     * Form passed on to the exception application piece; this class does not read it otherwise.
     */
    private InspectionFormDto mFormDto;
    private InspectionStationInFormDto station;
    /**
     * When false, initControl creates neither mUpdateUseCase nor NFC_listener, initData hides the
     * save button, and onShown registers no input.
     */
    private boolean canEdit;

    /**
     * Controls whether the exception entry is visible in both modes.
     */
    private boolean showExcep;

    @Override
    public int layout() {
        return R.layout.inspection_manage_station_detail_piece;
    }

    public InspectionManageStationDetailPiece(InspectionFormDto formDto, InspectionStationInFormDto station, boolean canEdit, boolean showExcep) {
        this.mFormDto = formDto;
        this.station = station;
        // The screen renders, checks and saves tempStation, while station is what the exception
        // pieces receive; the success handler sets the signed and verified flags on both so they
        // stay in step.
        this.tempStation = CloneObjectUtils.cloneObject(station);
        this.canEdit = canEdit;
        this.showExcep = showExcep;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first because initData and initListener use the TextViews and adapter
        // it assigns.
        initView();

        initControl();
        initData();
        initListener();
    }

    /**
     * Null unless canEdit is true; the sign-in and verify paths call it without a null check.
     */
    UpdateInspectionDestinUseCase mUpdateUseCase;
    private TextInputListener NFC_listener;

    private void initControl() {
        // 如果是可操作界面，初始化用例和监听器
        if (canEdit) {
            // Receives NFC text input; onShown registers it only for stations with destinType 2.
            // Every path returns true.
            NFC_listener = (totalInput, deviceId) -> {

                // TextUtils.isEmpty also treats a null binding as empty, so equals is never called
                // on a missing binding.
                if (TextUtils.isEmpty(tempStation.hqPatrolDestinVo.destinBinding)) {
                    ToastUtil.showNormalToast(getContext(), "该巡检点未绑定NFC");
                    return true;
                }

                // Empty input is ignored without a message.
                if (!TextUtils.isEmpty(totalInput)) {
                    if (tempStation.hqPatrolDestinVo.destinBinding.equals(totalInput)) {
                        // updateType must be set before the request, because startRequesting reads
                        // it to choose the dialog text.
                        updateType = 1;
                        mUpdateUseCase.updateInspectionDestin(tempStation.formDestinId, 1);

                    } else {
                        ToastUtil.showNormalToast(getContext(),  "签到失败：信息不一致");
                    }
                }

                return true;
            };

            // One output port serves both operations: updateType 1 is sign-in, any other value is
            // face verification.
            mUpdateUseCase = new UpdateInspectionDestinUseCase(new HttpUpdateInspectionDestinGateway(), new UpdateInspectionDestinOutputPort() {
                @Override
                public void startRequesting() {
                    // mLoadingDialog is shared with save(); each startRequesting replaces it, and
                    // succeed or failed removes the most recent one.
                    mLoadingDialog = new LoadingDialog(updateType == 1 ? "正在签到" : "正在认证");
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }

                @Override
                public void succeed() {
                    mLoadingDialog.remove();
                    ToastUtil.showNormalToast(getContext(), updateType == 1 ? "签到成功" : "认证成功");
                    // 更新界面
                    if (updateType == 1) {
                        // Setting the flag also makes the early return in the matching click
                        // handler skip further requests for this station.
                        tempStation.destinSigned = true;
                        station.destinSigned = true;
                        tv_sign_in.setText("已签到");
                        tv_sign_in.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                    } else {
                        tempStation.destinIdverified = true;
                        station.destinIdverified = true;
                        tv_vefify.setText("已认证");
                        tv_vefify.setTextColor(getContext().getResources().getColor(R.color.greenPassed));
                    }
                }

                @Override
                public void failed(String message) {
                    mLoadingDialog.remove();
                    ToastUtil.showNormalToast(getContext(), (updateType == 1 ? "签到" : "认证") + "失败，原因：" + message);
                }
            });
        }
    }

    private void initView() {
        // Spacer for the immersive layout; its height is set to the status bar height so the
        // header sits below it.
        View view_main_top = findViewById(R.id.view_top);//沉浸式
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // Back closes the piece with no result, and nothing unsaved is kept.
        findViewById(R.id.layout_header_back).setOnClickListener(v -> remove());
        TextView tv_title = (TextView) findViewById(R.id.layout_header_title);
        tv_title.setText(station.destinName);
        findViewById(R.id.layout_header_home).setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_sign_in = (TextView) findViewById(R.id.tv_detail_sign_in);
        tv_vefify = (TextView) findViewById(R.id.tv_detail_verify);

        rv_item = (RecyclerView) findViewById(R.id.rv_detail_item);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_item.setLayoutManager(linearLayoutManager);   // 设置布局方式
        rv_item.setHasFixedSize(true);

        // Starts with an empty list; initData fills it with setList once the state labels are set.
        mItemAdapter = new InspectionManageStationItemAdapter(new ArrayList<>());
        mItemAdapter.setCanEdit(canEdit);
        rv_item.setAdapter(mItemAdapter);
    }

    private void initData() {

        if (canEdit) {
            // Unsigned or unverified state is shown in the occupyTime colour, done states in
            // greenPassed.
            tv_sign_in.setText(tempStation.destinSigned ? "已签到" : "未签到");
            tv_sign_in.setTextColor(tempStation.destinSigned ? getContext().getResources().getColor(R.color.greenPassed) : getContext().getResources().getColor(R.color.occupyTime));

            tv_vefify.setText(tempStation.destinIdverified ? "已认证" : "未认证");
            tv_vefify.setTextColor(tempStation.destinIdverified ? getContext().getResources().getColor(R.color.greenPassed) : getContext().getResources().getColor(R.color.occupyTime));

            // Each row appears only when the station requires that step (destinIsId for face,
            // destinIsSign for sign-in).
            findViewById(R.id.ll_detail_verify).setVisibility(tempStation.destinIsId ? View.VISIBLE : View.GONE);
            findViewById(R.id.ll_detail_sign_in).setVisibility(tempStation.destinIsSign ? View.VISIBLE : View.GONE);
            // 可编辑界面不隐藏
            findViewById(R.id.tv_detail_bottom_save).setVisibility(View.VISIBLE);
        } else {
            // In read-only mode the save button is always hidden and ll_label1 follows showExcep.
            findViewById(R.id.ll_label1).setVisibility(showExcep ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_detail_bottom_save).setVisibility(View.GONE);
        }

        findViewById(R.id.ll_detail_excep).setVisibility(showExcep ? View.VISIBLE : View.GONE);

        mItemAdapter.setList(tempStation.hqPatrolItemsVoList);
    }

    /**
     * Last requested operation, 1 for sign-in and 2 for face verification; it holds only one
     * value, so the output port labels a reply by the most recent request.
     */
    int updateType;

    /**
     * Assigned in the constructor; see there for how it relates to station.
     */
    InspectionStationInFormDto tempStation;
    private void initListener() {
        // 认证
        findViewById(R.id.ll_detail_verify).setOnClickListener(view -> {
            // Already verified, so clicking again sends nothing.
            if (tempStation.destinIdverified) {
                return;
            }

            // Face verification depends on the RingsOfSaturnAuth app, so its absence stops here
            // with a prompt.
            if (!RingsOfSaturnAuth.getInstance().checkRingsOfSaturnExist(getContext())) {
                ToastUtil.showNormalToast(getContext(), "请先安装星环");
                return;
            }

            FaceEngines.getInstance().start(new VerifyCallback() {
                @Override
                public void onVerifySucceed(VerifyResult verifyResult) {
                    // 验证人员是否匹配
                    if (verifyResult.getFinalFaceId().equals(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId())) {
                        updateType = 2;
                        mUpdateUseCase.updateInspectionDestin(tempStation.formDestinId, 2);
                    } else {
                        ToastUtil.showNormalToast(getContext(), "人脸不符");
                    }
                }

                @Override
                public void onVerifyFailed(String s) {
                    ToastUtil.showNormalToast(getContext(), "识别失败，无匹配用户");
                }

                @Override
                public void onVerifyCanceled() {

                }
            });
        });

        // 异常
        findViewById(R.id.ll_detail_excep).setOnClickListener(view -> {
            if (canEdit) {
                // In edit mode the user files an exception for this station; otherwise the
                // recorded error is shown.
                Boxes.getInstance().getBox(0).add(new InspectionManageExcepApplyPiece(mFormDto, station));
            } else {
                // 异常详情
                Boxes.getInstance().getBox(0).add(new InspectionOrderExcepDetailPiece(station.hqPatrolItemsErrorRecordVo));
            }
        });

        // 签到
        findViewById(R.id.ll_detail_sign_in).setOnClickListener(view -> {

            if (tempStation.destinSigned) {
                return;
            }

            // destinType 1 is QR, 2 is NFC and 3 is GPS. Above 3 gets a toast, for example 4; zero
            // or negative values match no branch, so the click does nothing.
            if (3 < tempStation.hqPatrolDestinVo.destinType) {
                ToastUtil.showNormalToast(getContext(), "不支持的签到方式");
                return;
            }

            if (1 == tempStation.hqPatrolDestinVo.destinType) {
                if (TextUtils.isEmpty(tempStation.hqPatrolDestinVo.destinRqCode)) {
                    ToastUtil.showNormalToast(getContext(), "该巡检点未绑定二维码");
                    return;
                }
                // Opens the camera scan piece and reads its result string from the piece when it
                // closes with Result.OK; other results are ignored.
                Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result, piece) -> {
                    if (result == Result.OK) {
                            String resultStr = ((QrcodeScanPiece) piece).result;
                            if (!TextUtils.isEmpty(resultStr)) {
                                ScanResultEntity scanResultEntity;

                                try {
                                    // Any parse failure, not only a JSON syntax error, ends here
                                    // with a format message.
                                    scanResultEntity = new Gson().fromJson(resultStr, ScanResultEntity.class);
                                } catch (Exception e) {
                                    ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                                    return;
                                }

                                // A valid payload needs both a non-empty type and a non-empty
                                // value.
                                if (scanResultEntity == null
                                        || TextUtils.isEmpty(scanResultEntity.type)
                                        || TextUtils.isEmpty(scanResultEntity.value)) {
                                    ToastUtil.showNormalToast(getContext(), "解析失败");
                                    return;
                                }

                                // 巡检点二维码
                                if ("patrolDestin".equals(scanResultEntity.type)) {
                                    // 判断是否为该巡检点二维码
                                    if (tempStation.hqPatrolDestinVo.destinRqCode.equals(resultStr)) {
                                        updateType = 1;
                                        mUpdateUseCase.updateInspectionDestin(tempStation.formDestinId, 1);
                                    } else {
                                        ToastUtil.showNormalToast(getContext(), "请扫描该巡检点二维码");
                                    }
                                } else {
                                    ToastUtil.showNormalToast(getContext(), "请扫描巡检点二维码");
                                }

                            }
                        }
                });

            } else if (2 == tempStation.hqPatrolDestinVo.destinType) {
                // This only prompts the user. The sign-in itself happens in NFC_listener, which
                // onShown registered for this station type.
                if (TextUtils.isEmpty(tempStation.hqPatrolDestinVo.destinBinding)) {
                    ToastUtil.showNormalToast(getContext(), "该巡检点未绑定NFC");
                    return;
                }
                ToastUtil.showNormalToast(getContext(),  "请确认设备已开启NFC，靠近巡检点进行签到");
            } else if (3 == tempStation.hqPatrolDestinVo.destinType) {
                ToastUtil.showNormalToast(getContext(), "暂不支持GPS签到");
            }
        });

        // 保存
        findViewById(R.id.tv_detail_bottom_save).setOnClickListener(v -> {
            // 校验

            if (tempStation.destinIsSign && !tempStation.destinSigned && tempStation.destinIsId && !tempStation.destinIdverified) {
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("您还未签到和人脸认证，确定保存吗？"), (result, piece) -> {
                    if (result == Result.OK) {
                        save();
                    }
                });
            } else if (tempStation.destinIsSign && !tempStation.destinSigned) {
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("您还未签到，确定保存吗？"), (result, piece) -> {
                    if (result == Result.OK) {
                        save();
                    }
                });
            } else if (tempStation.destinIsId && !tempStation.destinIdverified) {
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("您还未人脸认证，确定保存吗？"), (result, piece) -> {
                    if (result == Result.OK) {
                        save();
                    }
                });
            } else {
                save();
            }
        });
    }

    private void save() {
        // A new use case is built for each save and sent tempStation, including the flags set by
        // successful sign-in or verification.
        new SaveInspectionDestinUseCase(new HttpSaveInspectionDestinGateway(), new SaveInspectionDestinOutputPort() {
            @Override
            public void startRequesting() {
                mLoadingDialog = new LoadingDialog("保存中...");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed() {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "保存成功");
                // Closing with Result.OK tells the piece that opened this screen that the save
                // succeeded.
                remove(Result.OK);
            }

            @Override
            public void failed(String s) {
                mLoadingDialog.remove();
                // On failure the screen stays open so the user can retry.
                ToastUtil.showNormalToast(getContext(), "保存失败，原因：" + s);
            }
        }).saveInspectionDestin(tempStation);
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onShown() {
        // The registered input source matches the station type, and onHidden removes the same one,
        // so input only reaches this piece while it is shown.
        if (canEdit) {
            if (1 == tempStation.hqPatrolDestinVo.destinType) {
                AppContext.scannerInputPort.addOutput(this);
            } else if (2 == tempStation.hqPatrolDestinVo.destinType) {
                TextInputManager.getInstance().addTextInputListener(NFC_listener);
            }
        }
        super.onShown();
    }

    @Override
    public void onHidden() {
        // Stops any audio that is playing when the piece is hidden, and again in onDestroy.
        AudioPlayerManager.getInstance().stopPlay();

        if (canEdit) {
            if (1 == tempStation.hqPatrolDestinVo.destinType) {
                AppContext.scannerInputPort.removeOutput(this);
            } else if (2 == tempStation.hqPatrolDestinVo.destinType) {
                TextInputManager.getInstance().removeTextInputListener(NFC_listener);
            }
        }
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        AudioPlayerManager.getInstance().stopPlay();
        // Removes the scanner output regardless of canEdit or station type, in case the piece is
        // destroyed without being hidden first.
        AppContext.scannerInputPort.removeOutput(this);
        super.onDestroy();
    }

    // 扫码返回监听
    @Override
    public void scanResult(String barcode) {
        // Handles hardware scans with the same parsing and checks as the camera path in the
        // sign-in click handler; an empty barcode is ignored.
        if (!TextUtils.isEmpty(barcode)) {
            ScanResultEntity scanResultEntity;

            try {
                scanResultEntity = new Gson().fromJson(barcode, ScanResultEntity.class);
            } catch (Exception e) {
                ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                return;
            }

            if (scanResultEntity == null
                    || TextUtils.isEmpty(scanResultEntity.type)
                    || TextUtils.isEmpty(scanResultEntity.value)) {
                ToastUtil.showNormalToast(getContext(), "解析失败");
                return;
            }

            // 巡检点二维码
            if ("patrolDestin".equals(scanResultEntity.type)) {
                // 判断是否为该巡检点二维码
                if (tempStation.hqPatrolDestinVo.destinRqCode.equals(barcode)) {
                    updateType = 1;
                    mUpdateUseCase.updateInspectionDestin(tempStation.formDestinId, 1);
                } else {
                    ToastUtil.showNormalToast(getContext(), "请扫描该巡检点二维码");
                }
            } else {
                ToastUtil.showNormalToast(getContext(), "请扫描巡检点二维码");
            }

        }
    }
}
