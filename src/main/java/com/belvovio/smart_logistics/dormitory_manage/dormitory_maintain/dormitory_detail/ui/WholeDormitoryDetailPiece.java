/*
 * Shows one whole-dormitory record held in a DormitoryMaintainDto, and lets the user edit it, lock
 * or unlock it, and manage its first door lock: bind, unbind, remote open, and fetch or destroy an
 * emergency password. onCreateView inflates the layout, looks up views, wires click handlers and
 * builds four use cases; initView has to run before initClick because initClick sets listeners on
 * buttons that initView assigns. Every change, whether from the edit piece, a lock search, the
 * password piece or a successful use-case callback, is written back into the shared
 * dormitoryMaintainDto, and updata then redraws the screen from that object. onShown also calls
 * updata. Confirmations, loading dialogs and child pieces are all pushed onto Boxes box 0.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui;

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
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.DormitoryStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.DormitoryStateOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase.DormitoryStateUsecase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.lock.GetPasswordPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.SearchLockPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.destroy_password.DestroyPasswordGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.destroy_password.DestroyPasswordOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.destroy_password.DestroyPasswordUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.open_lock.OpenLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.open_lock.OpenLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.open_lock.OpenLockUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock.UnBindLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock.UnBindLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock.UnBindLockUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;
import com.belvovio.smart_logistics.widget.MyBattery;

import ezy.ui.view.BannerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DormitoryStateOutputPort for its own DormitoryStateUsecase, so startRequesting,
 * changeStateSucceed and failed below answer the dormitory lock/unlock request only. The three
 * door-lock use cases report through their own anonymous ports instead.
 */
public class WholeDormitoryDetailPiece extends GuiPiece implements DormitoryStateOutputPort {

    private BannerView banner;

    /**
     * 户型
     */
    private TextView huxing_textview;

    /**
     * 朝向
     */
    private TextView chaoxiang_textview;

    /**
     * 楼层
     */
    private TextView louceng_textview;

    /**
     * 租金
     */
    private TextView zujin_textview;

    /**
     * 押金
     */
    private TextView yajin_textview;
    private TextView infoUnitNo_textview;
    private TextView infoRoomNo_textview;
    private TextView infoOtherLive_textview;
    private TextView ruzhuren;
    private TextView infoArea_textview;
    private TextView date_textview;
    private TextView type_textview;
    private TextView class_textview;
    private TextView address_textview;
    private TextView area_textview;
    private TextView building_textview;
    private TextView cl_add_building_piece_scan;
    private TextView room_descrip;
    private View cl;
    private View icon_container;
    private ImageView wifi;
    private MyBattery dianliang;
    private ImageView layout_header_imgbtn;

    /**
     * Reused for every dormitory lock/unlock request: it is created once in startRequesting and
     * re-added each time.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced with a new dialog on every door-lock request (unbind, open, destroy password), so
     * only the most recent one is held for the callbacks to remove.
     */
    private LoadingDialog loadingDialog1;
    /**
     * The lock last chosen in SearchLockPiece; it becomes the only element of doorlockVoList.
     */
    private LockSetDto lockSetDto;

    private ImageView layout_header_home;
    private TextView layout_header_title;
    private RelativeLayout layout_header_back;

    private View user_container;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_auth;

    private TextView lock_id;
    private TextView wangguan;
    private View lock_id_container;
    private View lock_wangguan_container;

    private View lock_pwd_container;
    private TextView lock_pwd;

    private View lock_bind_unbind_container;
    private TextView bind_unbind_title;
    private TextView bind_lock_bt;
    private TextView change_bind_lock_bt;

    private View lock_control_container;
    private TextView unbind_lock_bt;
    private TextView open_lock_bt;
    private TextView get_lock_pw_bt;
    private TextView des_lock_pw_bt;

    /**
     * The record that updata renders and every callback mutates. The edit piece's result can
     * replace it wholesale. When it is null, updata hides the cl container.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    private DormitoryStateUsecase dormitoryStateUsecase;
    private DestroyPasswordUseCase destroyPasswordUseCase;

    private UnBindLockUseCase unBindLockUseCase;
    private OpenLockUseCase openLockUseCase;

    private TextView roomItemsEmptyHint, roomFeaturesEmptyHint;
    private LineBreakLayout line_break_layout1;
    private LineBreakLayout line_break_layout2;
    /**
     * Used only by updata to format the enable time, passed as a millisecond number, as
     * year-month-day.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Keeps the given reference as is. Nothing is rendered here, since the views only exist after
     * onCreateView; the first draw comes from onShown.
     */
    public WholeDormitoryDetailPiece(DormitoryMaintainDto dormitoryMaintainDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.whole_dormitory_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        // The super call inflates layout(), and every findViewById below depends on it. initClick
        // dereferences the buttons that initView assigns, so the two calls must stay in this
        // order.
        super.onCreateView(root, context);
        initView();
        initClick();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Back closes this piece through remove(). The home button is wired up but then hidden.
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍详情");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_home.setVisibility(View.GONE);
        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        layout_header_imgbtn.setVisibility(View.VISIBLE);
        layout_header_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit piece on box 0. On success, the returned dto replaces the current
                // one and updata redraws everything. Failure, cancel and delete leave the screen
                // unchanged.
                Boxes.getInstance().getBox(0).add(new WholeDormitoryDetailEditPiece("编辑整房", dormitoryMaintainDto), new ResultDataCallback<DormitoryMaintainDto>() {
                    @Override
                    public void onSucceed(DormitoryMaintainDto data) {
                        dormitoryMaintainDto = data;
                        updata();
                    }

                    @Override
                    public void onFailed(Object errorMsg) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(DormitoryMaintainDto data) {

                    }
                });
            }
        });

        huxing_textview = findViewById(R.id.huxing_textview);
        chaoxiang_textview = findViewById(R.id.chaoxiang_textview);
        louceng_textview = findViewById(R.id.louceng_textview);
        zujin_textview = findViewById(R.id.zujin_textview);
        yajin_textview = findViewById(R.id.yajin_textview);
        date_textview = findViewById(R.id.date_textview);
        type_textview = findViewById(R.id.type_textview);
        class_textview = findViewById(R.id.class_textview);
        address_textview = findViewById(R.id.address_textview);
        area_textview = findViewById(R.id.area_textview);
        building_textview = findViewById(R.id.building_textview);
        infoUnitNo_textview = findViewById(R.id.infoUnitNo_textview);
        infoRoomNo_textview = findViewById(R.id.infoRoomNo_textview);
        infoOtherLive_textview = findViewById(R.id.infoOtherLive_textview);
        infoArea_textview = findViewById(R.id.infoArea_textview);
        room_descrip = findViewById(R.id.room_descrip);
        cl_add_building_piece_scan = findViewById(R.id.cl_add_building_piece_scan);
        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the current action. Its text is read at click time,
                // put into the confirmation prompt, and decides the flag sent to lockDormitory: 0
                // when it reads "解除锁定", 1 otherwise. Example: a locked dorm shows "解除锁定", so
                // pressing OK sends 0. The outcome arrives in changeStateSucceed or failed below.
                String msg = cl_add_building_piece_scan.getText().toString();
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定要" + msg + "该宿舍吗?"), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        if (result == Result.OK) {
                            if (msg.equals("解除锁定")) {
                                dormitoryStateUsecase.lockDormitory(dormitoryMaintainDto.getHostelInfoId(), 0);
                            } else {
                                dormitoryStateUsecase.lockDormitory(dormitoryMaintainDto.getHostelInfoId(), 1);
                            }
                        }
                    }
                });

            }
        });

        line_break_layout1 = findViewById(R.id.line_break_layout1);
        line_break_layout2 = findViewById(R.id.line_break_layout2);

        roomItemsEmptyHint = findViewById(R.id.piece_whole_dormitory_detail_room_items_empty_hint);
        roomFeaturesEmptyHint = findViewById(R.id.piece_whole_dormitory_detail_room_features_empty_hint);

        // This piece is passed as the output port, so the dormitory state results land in the
        // overridden methods at the end of the class.
        dormitoryStateUsecase = new DormitoryStateUsecase(new DormitoryStateGateway(), this);
        // On success, the lock list is cleared in place. updata then takes its no-lock branch,
        // hiding the lock rows and controls and showing the bind button.
        unBindLockUseCase = new UnBindLockUseCase(new UnBindLockGateway(), new UnBindLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog1 = new LoadingDialog("正在解绑设备");
                Boxes.getInstance().getBox(0).add(loadingDialog1);
            }

            @Override
            public void succeed() {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                dormitoryMaintainDto.doorlockVoList.clear();
                updata();
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                ToastUtil.showNormalToast(getContext(), errorMsg);
            }
        });

        // Opening the lock leaves the dto unchanged, so success only shows a toast and there is no
        // redraw.
        openLockUseCase = new OpenLockUseCase(new OpenLockGateway(), new OpenLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog1 = new LoadingDialog("正在开启门锁");
                Boxes.getInstance().getBox(0).add(loadingDialog1);
            }

            @Override
            public void succeed() {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                ToastUtil.showNormalToast(getContext(), "开锁成功");
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                ToastUtil.showNormalToast(getContext(), errorMsg);
            }
        });

        // On success, rushPwd of the first lock is set to null. updata then hides the password row
        // and swaps the destroy button back for the get button.
        destroyPasswordUseCase = new DestroyPasswordUseCase(new DestroyPasswordGateway(), new DestroyPasswordOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog1 = new LoadingDialog("正在销毁应急密码");
                Boxes.getInstance().getBox(0).add(loadingDialog1);
            }

            @Override
            public void succeed() {
                loadingDialog1.remove();
                dormitoryMaintainDto.doorlockVoList.get(0).rushPwd = null;
                ToastUtil.showNormalToast(getContext(), "应急密码销毁成功");

                updata();
            }

            @Override
            public void failed(String errorMsg) {
                loadingDialog1.remove();
                ToastUtil.showNormalToast(getContext(), errorMsg);
            }
        });

        // BannerViewFactory builds each banner item's view. The data list is supplied and the
        // banner started in updata.
        banner = findViewById(R.id.pic);
        banner.setViewFactory(new BannerViewFactory());
    }

    /**
     * Every lock handler here reads doorlockVoList.get(0). Those buttons sit in
     * lock_control_container, which updata shows only when that first element exists. bind_lock_bt
     * sits in the bind container, which updata shows in the opposite case.
     */
    private void initClick() {
        unbind_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The markup string and the second ConfirmPiece argument are passed through as
                // they are. On OK, the first lock's lockId, not its lockCode, is what unbind
                // receives.
                String str = "<html><big>是否解除该智能门锁?</big><br><small><br>解除后针对该门锁的房卡授权<br>以及密码将失效</small></html>";
                ConfirmPiece confirmPiece = new ConfirmPiece(str, 2);
                Boxes.getInstance().getBox(0).add(confirmPiece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        if (result == Result.OK) {
                            unBindLockUseCase.unbind(dormitoryMaintainDto.doorlockVoList.get(0).lockId);
                        }
                    }
                });
            }
        });

        open_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPiece confirmPiece = new ConfirmPiece("是否确认远程开锁?", 2);
                Boxes.getInstance().getBox(0).add(confirmPiece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        if (result == Result.OK) {
                            // Remote open identifies the lock by lockCode.
                            openLockUseCase.openLock(dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
                        }
                    }
                });
            }
        });

        get_lock_pw_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GetPasswordPiece is given the first lock itself. The password string it returns
                // is stored as that lock's rushPwd, so updata shows it together with the destroy
                // button.
                Boxes.getInstance().getBox(0).add(new GetPasswordPiece(dormitoryMaintainDto.doorlockVoList.get(0)), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        dormitoryMaintainDto.doorlockVoList.get(0).rushPwd = data;
                        updata();
                    }

                    @Override
                    public void onFailed(Object errorMsg) {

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

        des_lock_pw_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPiece confirmPiece = new ConfirmPiece("是否提前销毁应急密码?", 2);
                Boxes.getInstance().getBox(0).add(confirmPiece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece piece) {
                        if (result == Result.OK) {
                            // Destroying needs both the current emergency password and the lock
                            // code of the first lock.
                            destroyPasswordUseCase.destroyPassword(dormitoryMaintainDto.doorlockVoList.get(0).rushPwd, dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
                        }
                    }
                });
            }
        });

        bind_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is scoped by hostelInfoId. The result is cast to LockSetDto, and
                // doorlockVoList is replaced by a new list holding only that lock, which discards
                // any earlier entries.
                Boxes.getInstance().getBox(0).add(new SearchLockPiece(dormitoryMaintainDto.hostelInfoId), new ResultDataCallback<Object>() {
                    @Override
                    public void onSucceed(Object data) {
                        lockSetDto = (LockSetDto) data;
                        dormitoryMaintainDto.doorlockVoList = new ArrayList<>();
                        dormitoryMaintainDto.doorlockVoList.add(lockSetDto);
                        updata();
                    }

                    @Override
                    public void onFailed(Object errorMsg) {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onDeleted(Object data) {

                    }
                });
            }
        });
    }

    /**
     * Looks up only the user, lock and state views that initClick and updata rely on. The
     * remaining text views are looked up later in onCreateView.
     */
    private void initView() {
        user_container = findViewById(R.id.user_container);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        user_auth = findViewById(R.id.user_auth);
        cl = findViewById(R.id.cl);

        icon_container = findViewById(R.id.icon_container);
        wifi = findViewById(R.id.wifi);
        dianliang = findViewById(R.id.dianliang);

        lock_id_container = findViewById(R.id.lock_id_container);
        lock_id = findViewById(R.id.lock_id);

        lock_wangguan_container = findViewById(R.id.lock_wangguan_container);
        wangguan = findViewById(R.id.wangguan);

        lock_pwd_container = findViewById(R.id.lock_pwd_container);
        lock_pwd = findViewById(R.id.lock_pwd);

        lock_bind_unbind_container = findViewById(R.id.lock_bind_unbind_container);
        bind_unbind_title = findViewById(R.id.bind_unbind_title);
        bind_lock_bt = findViewById(R.id.bind_lock_bt);
        change_bind_lock_bt = findViewById(R.id.change_bind_lock_bt);

        lock_control_container = findViewById(R.id.lock_control_container);
        unbind_lock_bt = findViewById(R.id.unbind_lock_bt);
        open_lock_bt = findViewById(R.id.open_lock_bt);
        get_lock_pw_bt = findViewById(R.id.get_lock_pw_bt);
        des_lock_pw_bt = findViewById(R.id.des_lock_pw_bt);
        ruzhuren = findViewById(R.id.ruzhuren);
    }

    @Override
    public void onShown() {
        super.onShown();
        updata();
    }

    /**
     * Rebuilds the whole screen from dormitoryMaintainDto and can be called repeatedly. Callbacks
     * therefore just mutate the dto and call it again, instead of touching individual views.
     */
    private void updata() {
        if (dormitoryMaintainDto != null) {
            // A lock counts as bound only when the list exists, is non-empty and its first element
            // is non-null. Elements after index 0 are ignored throughout the class.
            if (dormitoryMaintainDto.doorlockVoList == null
                    || dormitoryMaintainDto.doorlockVoList.size() == 0
                    || dormitoryMaintainDto.doorlockVoList.get(0) == null) {
                icon_container.setVisibility(View.GONE);
                lock_id_container.setVisibility(View.GONE);
                lock_wangguan_container.setVisibility(View.GONE);
                lock_pwd_container.setVisibility(View.GONE);

                lock_control_container.setVisibility(View.GONE);
                lock_bind_unbind_container.setVisibility(View.VISIBLE);
                bind_lock_bt.setVisibility(View.VISIBLE);
                change_bind_lock_bt.setVisibility(View.GONE);
                bind_unbind_title.setVisibility(View.VISIBLE);
            } else {
                icon_container.setVisibility(View.VISIBLE);
                lock_id_container.setVisibility(View.VISIBLE);
                lock_wangguan_container.setVisibility(View.VISIBLE);

                lock_control_container.setVisibility(View.VISIBLE);
                lock_bind_unbind_container.setVisibility(View.GONE);
                wifi.setImageResource(dormitoryMaintainDto.doorlockVoList.get(0).onlineStatus ? R.mipmap.ic_wifi_usable : R.mipmap.ic_wifi_unusable);
                dianliang.setBatteryValue(dormitoryMaintainDto.doorlockVoList.get(0).battery);
                lock_id.setText(dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
                wangguan.setText(dormitoryMaintainDto.doorlockVoList.get(0).gatewayName);
                lock_bind_unbind_container.setVisibility(View.GONE);
                // An empty or null rushPwd hides the password row and shows the get button.
                // Otherwise the row and the destroy button show, and the get button becomes
                // INVISIBLE, so it keeps its space in the layout.
                if (TextUtils.isEmpty(dormitoryMaintainDto.doorlockVoList.get(0).rushPwd)) {
                    des_lock_pw_bt.setVisibility(View.GONE);
                    get_lock_pw_bt.setVisibility(View.VISIBLE);
                    lock_pwd_container.setVisibility(View.GONE);
                } else {
                    lock_pwd_container.setVisibility(View.VISIBLE);
                    lock_pwd.setText(dormitoryMaintainDto.doorlockVoList.get(0).rushPwd);
                    des_lock_pw_bt.setVisibility(View.VISIBLE);
                    get_lock_pw_bt.setVisibility(View.INVISIBLE);
                    lock_pwd.setText(dormitoryMaintainDto.doorlockVoList.get(0).rushPwd);
                }
                unbind_lock_bt.setVisibility(View.VISIBLE);
            }
            // Only the first applicant in statusVo.applyList is shown. A null statusVo, a null
            // list or an empty list hides the whole user row.
            if (dormitoryMaintainDto.statusVo == null
                    || dormitoryMaintainDto.statusVo.applyList == null
                    || dormitoryMaintainDto.statusVo.applyList.size() == 0) {
                user_container.setVisibility(View.GONE);

            } else {
                user_container.setVisibility(View.VISIBLE);
                user_name.setText(dormitoryMaintainDto.statusVo.applyList.get(0).getHostelApplyUserName());
                user_phone.setText(dormitoryMaintainDto.statusVo.applyList.get(0).getHostelApplyUserMobile());
                user_auth.setText(dormitoryMaintainDto.statusVo.applyList.get(0).isAuthorization() == true ? "已授权" : "未授权");
            }

            // A zero value skips setText, leaving whatever the view already held: the layout
            // default or text from an earlier updata. Example: 2, 1 and 1 give "2 室 1 厅 1 卫 ".
            if (dormitoryMaintainDto.getHostelInfoShi() != 0) {
                huxing_textview.setText(dormitoryMaintainDto.getHostelInfoShi() + " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 ");
            }
            if (!TextUtils.isEmpty(dormitoryMaintainDto.getHostelInfoDirectionString())) {
                chaoxiang_textview.setText(dormitoryMaintainDto.getHostelInfoDirectionString());
            }
            if (dormitoryMaintainDto.getHostelInfoPlaceTotal() != 0) {
                // The elevator prefix is followed by place/storey. For example, elevator true,
                // place 3 and storey 18 give "有电梯  3/18". The two prefixes differ in their
                // trailing spaces.
                louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? "有电梯" + "  " : "无电梯 ") + dormitoryMaintainDto.getHostelInfoPlaceTotal() + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }

            zujin_textview.setText("￥" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoRent()) + "/" + dormitoryMaintainDto.getHostelInfoCycleString());
            zujin_textview.setText("￥" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoRent()) + "/" + dormitoryMaintainDto.getHostelInfoCycleString());

            // Rent and deposit pass through CommonUtil.moneyFormat. Rent also appends the cycle
            // string after a slash.
            yajin_textview.setText("" + CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoDeposit()));
            // An enable time of zero or less shows "--" instead of a date.
            date_textview.setText(dormitoryMaintainDto.getHostelInfoEnableTime() > 0L ? "" + format.format(dormitoryMaintainDto.getHostelInfoEnableTime()) : "--");
            type_textview.setText(dormitoryMaintainDto.getHostelInfoTypeString());
            class_textview.setText(dormitoryMaintainDto.getClassName());
            address_textview.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName());
            area_textview.setText(dormitoryMaintainDto.getHostelAreaName());
            building_textview.setText(dormitoryMaintainDto.getHostelHouseName());
            infoUnitNo_textview.setText(dormitoryMaintainDto.getHostelInfoUnitNo() + "单元");
            infoRoomNo_textview.setText("" + dormitoryMaintainDto.getHostelInfoRoomNo());
            infoOtherLive_textview.setText(dormitoryMaintainDto.isHostelInfoOtherLive() ? "允许" : "不允许");
            infoArea_textview.setText(CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoArea()) + "m²");
            room_descrip.setText("" + dormitoryMaintainDto.getHostelInfoDesc());
            // The label comes from hostelInfoLock. changeStateSucceed flips both the flag and the
            // label after a successful request, so a later redraw keeps them in step.
            cl_add_building_piece_scan.setText(dormitoryMaintainDto.isHostelInfoLock() ? "解除锁定" : "锁定");
            // Only 0 and 1 are matched explicitly. Every other value, negatives included, takes
            // the last branch.
            if (dormitoryMaintainDto.getHostelInfoLive() == 0) {
                ruzhuren.setText("不限");
            } else if(dormitoryMaintainDto.getHostelInfoLive() == 1){
                ruzhuren.setText("男性");
            }else {
                ruzhuren.setText("女性");
            }

            // Each image URL is prefixed with AppContext.directory. A null or empty image list
            // yields one placeholder item, so the list handed to the banner has at least one
            // entry.
            List<BannerItem> list = new ArrayList<>();
            if (dormitoryMaintainDto.getImgInfoVoList() != null && dormitoryMaintainDto.getImgInfoVoList().size() != 0) {
                for (int x = 0; x < dormitoryMaintainDto.getImgInfoVoList().size(); x++) {
                    BannerItem item = new BannerItem();
                    item.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(x).getImgInfoUrl();
                    item.title = "";
                    list.add(item);
                }
            } else {
                BannerItem item = new BannerItem();
                item.imageResouce = R.mipmap.default_pic;
                item.title = "";
                list.add(item);
            }
            banner.setDataList(list);
            banner.start();

            List<LineBreakModel> lineBreakModelList = new ArrayList<>();
            List<LineBreakModel> lineBreakModelList2 = new ArrayList<>();
            // Goods are split by type: type 1 goes to the first layout and type 2 to the second,
            // and any other type is dropped. For example, types 1, 2 and 3 give one label in each
            // layout and lose the third item.
            for (DormitoryMaintainDto.HqHostelGoodsInfoVo hqHostelGoodsInfo : dormitoryMaintainDto.getGoodsInfoVoList()) {
                if (hqHostelGoodsInfo.getGoodsType() == 1) {
                    lineBreakModelList.add(new LineBreakModel(hqHostelGoodsInfo.getGoodsId(), hqHostelGoodsInfo.getGoodsName(), false));
                } else if (hqHostelGoodsInfo.getGoodsType() == 2) {
                    lineBreakModelList2.add(new LineBreakModel(hqHostelGoodsInfo.getGoodsId(), hqHostelGoodsInfo.getGoodsName(), false));
                }
            }
            // An empty group hides its layout and shows its empty hint instead, so the two views
            // of each pair are never visible together after updata.
            if (lineBreakModelList.size() > 0) {
                line_break_layout1.setLables(lineBreakModelList, false, false);
                line_break_layout1.setVisibility(View.VISIBLE);
                roomItemsEmptyHint.setVisibility(View.GONE);
            } else {
                line_break_layout1.setVisibility(View.GONE);
                roomItemsEmptyHint.setVisibility(View.VISIBLE);
            }
            if (lineBreakModelList2.size() > 0) {
                line_break_layout2.setLables(lineBreakModelList2, false, false);
                line_break_layout2.setVisibility(View.VISIBLE);
                roomFeaturesEmptyHint.setVisibility(View.GONE);
            } else {
                line_break_layout2.setVisibility(View.GONE);
                roomFeaturesEmptyHint.setVisibility(View.VISIBLE);
            }

        } else {
            // A null dto hides the cl container and leaves every other view as it was.
            cl.setVisibility(View.GONE);
        }

    }

    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("请稍候");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void changeStateSucceed() {
        // The shared dialog is removed through the box rather than by its own remove().
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The label still shows the action just completed, so it gives both the toast text and the
        // next label. "锁定" becomes "解除锁定" and anything else becomes "锁定". The DTO's lock flag is
        // changed to match, so a later updata keeps the same label.
        String msg = cl_add_building_piece_scan.getText().toString();
        ToastCompat.makeText(getContext(), msg + "成功", Toast.LENGTH_SHORT).show();
        dormitoryMaintainDto.hostelInfoLock = msg.equals("锁定");
        cl_add_building_piece_scan.setText(msg.equals("锁定") ? "解除锁定" : "锁定");

    }

    @Override
    public void failed(String errorMsg) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }

}
