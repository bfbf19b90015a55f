/*
 * Shows one bed's details (size, rent, deposit, enable date, name, first applicant and image
 * banner) and, when editable, lets the user edit the bed or toggle its lock. The bed passed in is
 * the shared state: the edit result is copied into it, the lock flag is flipped on it after a
 * state change succeeds, and refresh redraws the views from it. Lock changes go through
 * BedStateUsecase, which reports back through the BedStateOutputPort methods here to show and
 * dismiss a loading dialog. Views and the use case are assigned in onCreateView, so that must run
 * before onShown triggers refresh or any click reaches the use case.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.BedStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.BedStateOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.BedStateUsecase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import ezy.ui.view.BannerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BedDetailPiece extends GuiPiece implements BedStateOutputPort {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title,name_tv;
    private ImageView layout_header_home;
    private TextView chicun_tv, zujin_tv, yajin_tv, date_tv;

    /**
     * Formats the bed's enable time, a long taken as epoch milliseconds by
     * DateFormat.format(Object).
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private BannerView banner;
    private BedDto bedDto;
    private ImageView layout_header_imgbtn;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_auth;
    private View cl_building_config_piece_scan;
    private TextView cl_building_config_piece_scan_tv;
    private View user_container;
    /**
     * Both ids are only passed on to BedEditPiece.
     */
    private int hostelInfoId;
    private int roomInfoId;

    /**
     * Only stores the arguments; views are not looked up until onCreateView.
     */
    public BedDetailPiece(BedDto bedDto, int hostelInfoId, int roomInfoId, boolean canEdit) {
        this.bedDto = bedDto;
        this.hostelInfoId = hostelInfoId;
        this.roomInfoId = roomInfoId;
        this.canEdit = canEdit;
    }

    @Override
    public int layout() {
        return R.layout.bed_detail_piece;
    }

    /**
     * Read in onCreateView to pick the header button and to hide the lock control.
     */
    private boolean canEdit;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        user_container = findViewById(R.id.user_container);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_auth = (TextView) findViewById(R.id.user_auth);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("床位详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        // Exactly one of the home and edit buttons is visible, chosen by canEdit.
        if (canEdit) {
            layout_header_home.setVisibility(View.GONE);
            layout_header_imgbtn.setVisibility(View.VISIBLE);
        } else {
            layout_header_home.setVisibility(View.VISIBLE);
            layout_header_imgbtn.setVisibility(View.GONE);
        }
        chicun_tv = (TextView) findViewById(R.id.chicun_tv);
        zujin_tv = (TextView) findViewById(R.id.zujin_tv);
        yajin_tv = (TextView) findViewById(R.id.yajin_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        name_tv = (TextView)findViewById(R.id.name_tv);
        cl_building_config_piece_scan = findViewById(R.id.cl_building_config_piece_scan);
        // When not editable the lock control is gone, so its click listener below cannot fire.
        if (!canEdit) {
            cl_building_config_piece_scan.setVisibility(View.GONE);
        }
        cl_building_config_piece_scan_tv = (TextView) findViewById(R.id.cl_building_config_piece_scan_tv);
        cl_building_config_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current lock flag picks the direction: a locked bed sends lockBed(id, 0), an
                // unlocked one lockBed(id, 1), and only after the confirm piece returns OK; any
                // other result does nothing.
                if (bedDto.isBedInfoLock()) {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定解锁该床位?"), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            if (result == Result.OK) {
                                bedStateUsecase.lockBed(bedDto.getBedInfoId(), 0);
                            }
                        }
                    });
                } else {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定锁定该床位?"), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            if (result == Result.OK) {
                                bedStateUsecase.lockBed(bedDto.getBedInfoId(), 1);
                            }
                        }
                    });
                }

            }
        });
        layout_header_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BedEditPiece bedEditPiece = new BedEditPiece("编辑床位", bedDto, hostelInfoId, roomInfoId);
                // Only onSucceed acts: the edited values are copied into the same bedDto this
                // piece holds, then the views are redrawn. Cancel, failure and delete results are
                // ignored.
                Boxes.getInstance().getBox(0).add(bedEditPiece, new ResultDataCallback<BedDto>() {
                    @Override
                    public void onSucceed(BedDto bedDto1) {
                        bedDto.fuzhi(bedDto1);
                        refresh();
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onFailed(Object errorMsg) {

                    }

                    @Override
                    public void onDeleted(BedDto bedDto2) {

                    }
                });
            }
        });

        // Assigned after the click listeners are set, which is fine because they read the field
        // only when clicked.
        bedStateUsecase = new BedStateUsecase(new BedStateGateway(), this);
        banner = (BannerView) findViewById(R.id.pic);
        banner.setViewFactory(new BannerViewFactory());
    }

    @Override
    public void onShown() {
        super.onShown();
        // Redraws on every show, so changes made to bedDto while hidden appear on return.
        refresh();
    }

    private void refresh() {
        // A null bed leaves every view as inflated.
        if (bedDto != null) {
            // Only the first applicant is shown; with no applicants the whole user block is
            // hidden.
            if (bedDto.getApplyVoList() != null && bedDto.getApplyVoList().size() != 0) {
                user_container.setVisibility(View.VISIBLE);
                user_name.setText(bedDto.getApplyVoList().get(0).getHostelApplyUserName());
                user_phone.setText(bedDto.getApplyVoList().get(0).getHostelApplyUserMobile());
                user_auth.setText(bedDto.getApplyVoList().get(0).isAuthorization() ? "已授权" : "未授权");
            } else {
                user_container.setVisibility(View.GONE);
            }

            // Width and length are shown as width then length in metres, each through moneyFormat.
            chicun_tv.setText(CommonUtil.moneyFormat(bedDto.getBedInfoWide()) + "m*" + CommonUtil.moneyFormat(bedDto.getBedInfoLong()) + "m");
            // Zero rent, deposit, enable time or an empty name skip the update, leaving that text
            // view's current content.
            if (bedDto.getBedInfoRent() != 0) {
                zujin_tv.setText(" ¥" + CommonUtil.moneyFormat(bedDto.getBedInfoRent()) + "/" + bedDto.getBedInfoCycleString());
            }
            if (bedDto.getBedInfoDeposit() != 0) {
                yajin_tv.setText(" ¥" + CommonUtil.moneyFormat(bedDto.getBedInfoDeposit()));
            }
            if (bedDto.getBedInfoEnableTime() != 0) {
                date_tv.setText(simpleDateFormat.format(bedDto.getBedInfoEnableTime()));
            }
            if (!TextUtils.isEmpty(bedDto.getBedInfoName())){
                name_tv.setText(bedDto.getBedInfoName());
            }
            // The label names the action a click would take; changeStateSucceed reads it back for
            // its toast.
            cl_building_config_piece_scan_tv.setText(bedDto.isBedInfoLock() ? "解除锁定" : "锁定");
            List<BannerItem> bannerItems = new ArrayList<>();
            // One banner item per image, its URL prefixed with AppContext.directory; with no
            // images a single default picture is used, so the banner never gets an empty list.
            if (bedDto.getImgInfoVoList() != null && bedDto.getImgInfoVoList().size() != 0) {
                for (int i = 0; i < bedDto.getImgInfoVoList().size(); i++) {
                    BannerItem bannerItem = new BannerItem();
                    bannerItem.image = AppContext.directory + bedDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    bannerItem.title = "";
                    bannerItems.add(bannerItem);
                }
            } else {
                BannerItem bannerItem1 = new BannerItem();
                bannerItem1.imageResouce = R.mipmap.default_pic;
                bannerItem1.title = "";
                bannerItems.add(bannerItem1);
            }
            // A fresh list on each refresh replaces the previous banner items.
            banner.setDataList(bannerItems);
            banner.start();
        }
    }

    private BedStateUsecase bedStateUsecase;
    private LoadingDialog loadingDialog;

    @Override
    public boolean back() {
        return true;
    }


    @Override
    public void startRequesting() {
        // The dialog is created once and reused for every later request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("请稍候");
        }
        // Shown in box 0, the same box the confirm and edit pieces go into.
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }


    @Override
    public void changeStateSucceed() {
        // Null only if no request was ever started, in which case there is nothing to dismiss.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The label is read before the flag flips, so the toast names the action just done.
        // Example: an unlocked bed shows the lock label; on success the toast repeats that label
        // plus the success suffix, isBedInfoLock becomes true and the label switches to the unlock
        // text.
        String str = cl_building_config_piece_scan_tv.getText().toString();
        ToastCompat.makeText(getContext(), str + "成功", Toast.LENGTH_SHORT).show();
        // The local flag is flipped here rather than re-fetched, matching the value that was sent
        // to lockBed.
        bedDto.setBedInfoLock(!bedDto.isBedInfoLock());
        cl_building_config_piece_scan_tv.setText(bedDto.isBedInfoLock() ? "解除锁定" : "锁定");

    }

    @Override
    public void failed(String error) {
        // On failure the dialog is dismissed and the error shown, but the lock flag and label stay
        // as they were.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + error, Toast.LENGTH_SHORT).show();
    }
}
