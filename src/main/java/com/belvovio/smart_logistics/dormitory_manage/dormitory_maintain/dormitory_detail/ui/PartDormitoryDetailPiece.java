/*
 * Shows one dormitory's details for viewing or maintenance: its rooms, first occupant, photos,
 * goods labels, lock/unlock state and the smart door lock bound to it. onCreateView looks up the
 * views, wires the click handlers and builds the use cases. onShown then fetches fresh hostel
 * info, and each successful fetch replaces dormitoryMaintainDto and calls refresh. refresh
 * requests the room list and redraws every section from that DTO. Lock actions change the same DTO
 * in place and call refresh again, so the DTO is the only state the screen is drawn from. A
 * separate room-list request fills the grid adapter later.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.MyLayoutManager;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway.DormitoryStateGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.interactor.DormitoryStateOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.usecase.DormitoryStateUsecase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.RoomAdapter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway.HttpGetRoomGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.interactor.GetRoomOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomListPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.GetRoomUseCase;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.ShowHouseUserListPiece;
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
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.gateway.HttpGetHostelInfoGateway;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoOutputPort;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoUseCase;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.LineBreakLayout;
import com.belvovio.smart_logistics.widget.LineBreakModel;
import com.belvovio.smart_logistics.widget.MyBattery;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the output port for both the room query and the dormitory lock-state change.
 * startRequesting, succeed and failed report those requests, and all three share one loading
 * dialog.
 */
public class PartDormitoryDetailPiece extends GuiPiece implements GetRoomOutputPort, DormitoryStateOutputPort {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;

    private View cl;
    private BannerView banner;
    private LineBreakLayout line_break_layout;
    private View edit;

    private RoomAdapter roomAdapter;

    private ImageView icon;
    private TextView name;
    private TextView phone;
    private TextView tele;
    private ImageView call;
    private View user_container;
    private View user_title;
    private TextView huxing_textview;
    private TextView louceng_textview;
    private TextView type_textview;
    private TextView class_textview;
    private TextView address_textview;
    private TextView area_textview;
    private TextView building_textview;
    private TextView infoUnitNo_textview;
    private TextView infoRoomNo_textview;
    private TextView infoOtherLive_textview;
    private TextView infoArea_textview;
    private TextView ruzhuren;
    private TextView cl_add_building_piece_scan;

    private RecyclerView recyclerView;
    /**
     * Replaced as a whole when a hostel-info fetch succeeds, and changed in place by the lock
     * callbacks. Click handlers read this field when they fire, so they always act on the latest
     * DTO.
     */
    private DormitoryMaintainDto dormitoryMaintainDto;
    /**
     * Passed by reference to the edit and room-list pieces. It is reassigned only when a room
     * query returns a non-empty list, so an empty result leaves the previous list here.
     */
    private List<RoomDto> roomDtoList = new ArrayList<>();
    private GetRoomUseCase getRoomUseCase;
    /**
     * Created once on first use in startRequesting and reused after that. It is removed by
     * changeStateSucceed, succeed and failed.
     */
    private LoadingDialog loadingDialog;
    private DormitoryStateUsecase dormitoryStateUsecase;
    private ImageView layout_header_imgbtn;
    private ImageView layout_header_home;
    // 判断是否显示为维护页面
    private boolean canEdit = true;


    /**
     * Visible only while refresh finds a bound lock.
     */
    private View icon_container;//更多图标



    // 锁和网管
    private ImageView wifi;//判断是否连接wifi
    private MyBattery dianliang;//电量
    private View lock_control_container;//门锁操作按钮
    private TextView unbind_lock_bt;
    private TextView open_lock_bt;
    private TextView get_lock_pw_bt;
    private TextView des_lock_pw_bt;

    private View lock_pwd_container;//锁密码的容器
    private TextView lock_pwd;//锁密码

    private View lock_bind_unbind_container;//绑定和改绑的容器
    private TextView bind_unbind_title;
    private TextView bind_lock_bt;
    private TextView change_bind_lock_bt;

    private View lock_wangguan_container;//网管
    private TextView wangguan;//网管名
    private View lock_id_container;//门锁ID
    private TextView lock_id;//门锁ID

    private UnBindLockUseCase unBindLockUseCase;
    private OpenLockUseCase openLockUseCase;//开锁
    private DestroyPasswordUseCase destroyPasswordUseCase;//销毁密码

    /**
     * Shared by the unbind, open and destroy-password ports. Each startRequesting overwrites it
     * with a new dialog, so the succeeding or failing callback removes the most recently shown
     * one.
     */
    private LoadingDialog loadingDialog1;//门锁操作
    /**
     * Holds the lock picked in SearchLockPiece, which is also made the sole entry of
     * doorlockVoList.
     */
    private LockSetDto lockSetDto;//锁

    private GetHostelInfoUseCase getHostelInfoUseCase;


    /**
     * canEdit keeps its default of true, so this constructor opens the maintenance view.
     */
    public PartDormitoryDetailPiece(DormitoryMaintainDto dormitoryMaintainDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    /**
     * Pass false to open the same details as a read-only view.
     */
    public PartDormitoryDetailPiece(DormitoryMaintainDto dormitoryMaintainDto, boolean canEdit) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
        this.canEdit = canEdit;
    }


    @Override
    public int layout() {
        return R.layout.part_dormitory_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        initView();
        initClick();
        // 沉浸式
        View view_main_top = findViewById(R.id.view_top);
        // Sizes the top spacer to the status bar height so the header draws below the status bar.
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍详情");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        layout_header_imgbtn = (ImageView) findViewById(R.id.layout_header_imgbtn);
        layout_header_imgbtn.setImageResource(R.mipmap.ic_edit);
        // Only one of the two header buttons is shown: edit in maintenance mode, home in read-only
        // mode.
        if (canEdit) {
            layout_header_home.setVisibility(View.GONE);
            layout_header_imgbtn.setVisibility(View.VISIBLE);
        } else {
            layout_header_home.setVisibility(View.VISIBLE);
            layout_header_imgbtn.setVisibility(View.GONE);
            cl.setVisibility(View.GONE);
        }


        tv_showmore = (TextView) findViewById(R.id.tv_showmore);
        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        tele = (TextView) findViewById(R.id.tele);
        call = (ImageView) findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, dials the first occupant's full mobile number, while the
                // phone text only shows the masked form from CommonUtil.hidePhone. The number
                // comes from the DTO current at the moment of the click.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                    if (result == Result.OK) {
                        String userPhone = dormitoryMaintainDto.getHouseUserList().get(0).getHostelUserMobile();
                        // The piece's context must be an Activity for this cast to succeed.
                        CallUtil.callPermission((Activity) PartDormitoryDetailPiece.this.getContext(), userPhone);
                    }
                });
            }
        });
        user_title = findViewById(R.id.user_title);
        user_container = findViewById(R.id.user_container);
        huxing_textview = (TextView) findViewById(R.id.huxing_textview);
        louceng_textview = (TextView) findViewById(R.id.louceng_textview);
        type_textview = (TextView) findViewById(R.id.type_textview);
        class_textview = (TextView) findViewById(R.id.class_textview);
        address_textview = (TextView) findViewById(R.id.address_textview);
        area_textview = (TextView) findViewById(R.id.area_textview);
        building_textview = (TextView) findViewById(R.id.building_textview);
        infoUnitNo_textview = (TextView) findViewById(R.id.infoUnitNo_textview);
        infoRoomNo_textview = (TextView) findViewById(R.id.infoRoomNo_textview);
        infoOtherLive_textview = (TextView) findViewById(R.id.infoOtherLive_textview);
        infoArea_textview = (TextView) findViewById(R.id.infoArea_textview);
        ruzhuren = (TextView) findViewById(R.id.ruzhuren);
        cl_add_building_piece_scan = (TextView) findViewById(R.id.cl_add_building_piece_scan);


        // 如果不允许编辑，则隐藏锁定按钮
        if (!canEdit) {
            cl_add_building_piece_scan.setVisibility(View.GONE);
        }


        banner = (BannerView) findViewById(R.id.pic);
        banner.setViewFactory(new BannerViewFactory());

        recyclerView = (RecyclerView) findViewById(R.id.room_recyclerview);
        line_break_layout = (LineBreakLayout) findViewById(R.id.line_break_layout);
        edit = findViewById(R.id.edit);

        // 如果不允许编辑，则隐藏编辑按钮
        if (!canEdit) {
            edit.setVisibility(View.GONE);

        }


        cl_add_building_piece_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt is built from the button's current text, which refresh and
                // changeStateSucceed set to either the lock or the unlock label, so the question
                // names the action about to happen.
                final String msg = ((TextView) v).getText().toString();
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定要" + msg + "该宿舍吗?"), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece resultData) {
                        if (result == Result.OK) {
                            // Requests the opposite of the current state. For example, when
                            // isHostelInfoLock() is true the call sends 0; when it is false the
                            // call sends 1. The local flag is flipped only later, in
                            // changeStateSucceed.
                            if (dormitoryMaintainDto.isHostelInfoLock()) {
                                dormitoryStateUsecase.lockDormitory(dormitoryMaintainDto.getHostelInfoId(), 0);
                            } else {
                                dormitoryStateUsecase.lockDormitory(dormitoryMaintainDto.getHostelInfoId(), 1);
                            }
                        }
                    }

                });

            }
        });


        // 编辑合住
        layout_header_imgbtn.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new PartDormitoryDetailEditPiece("编辑合住", dormitoryMaintainDto, roomDtoList)));
        // Opens RoomListPiece with the shared room list, the dormitory id and a layout string
        // built from the DTO. For example, shi 3, ting 1 and wei 2 give "3 室 1 厅 2 卫 ".
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boxes.getInstance().getBox(0).add(new RoomListPiece(roomDtoList, dormitoryMaintainDto.getHostelInfoId(), dormitoryMaintainDto.getHostelInfoShi() + " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 "), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece resultData) {
                        // Redraws the grid whatever result comes back. The adapter draws its own
                        // list, which succeed fills by copying elements from the query result.
                        roomAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // The grid shows two columns through MyLayoutManager. canEdit is passed on so the adapter
        // can follow the same read-only mode.
        roomAdapter = new RoomAdapter(false, false, dormitoryMaintainDto.getHostelInfoId(), canEdit);
        recyclerView.setLayoutManager(new MyLayoutManager(getContext(), 2));
        recyclerView.setAdapter(roomAdapter);
        // Keeps the room grid from taking focus.
        recyclerView.setFocusable(false);


        // Both use cases report back to this piece through its output-port methods.
        getRoomUseCase = new GetRoomUseCase(new HttpGetRoomGateway(), this);
        dormitoryStateUsecase = new DormitoryStateUsecase(new DormitoryStateGateway(), this);


        unBindLockUseCase = new UnBindLockUseCase(new UnBindLockGateway(), new UnBindLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog1 = new LoadingDialog("正在解绑门锁");
                Boxes.getInstance().getBox(0).add(loadingDialog1);
            }

            @Override
            public void succeed() {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                // Clears the list in place, so the refresh that follows finds it empty and shows
                // the bind section instead of the lock controls.
                dormitoryMaintainDto.doorlockVoList.clear();
                ToastUtil.showNormalToast(getContext(), "解绑成功");
                refresh();
            }

            @Override
            public void failed(String s) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                ToastUtil.showNormalToast(getContext(), s);
            }
        });
        // A successful open changes no stored state, so no refresh is needed.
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
            public void failed(String s) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                ToastUtil.showNormalToast(getContext(), s);
            }
        });

        destroyPasswordUseCase = new DestroyPasswordUseCase(new DestroyPasswordGateway(), new DestroyPasswordOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog1 = new LoadingDialog("正在销毁应急密码");
                Boxes.getInstance().getBox(0).add(loadingDialog1);
            }

            @Override
            public void succeed() {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                // Clearing the password makes refresh hide the password row and show the
                // get-password button again.
                dormitoryMaintainDto.doorlockVoList.get(0).rushPwd = null;
                ToastUtil.showNormalToast(getContext(), "应急密码销毁成功");
                refresh();
            }

            @Override
            public void failed(String s) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                ToastUtil.showNormalToast(getContext(), s);
            }
        });


        // Runs the request on the network executor and delivers results on the UI executor, so
        // these callbacks can update views directly. The two-argument succeed is left empty and
        // has no effect here.
        getHostelInfoUseCase = new GetHostelInfoUseCase(new HttpGetHostelInfoGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetHostelInfoOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(DormitoryMaintainDto dormitoryMaintainDto, DormitoryMaintainDto exchangedDormitoryMaintainDto) {

            }

            @Override
            public void succeed(DormitoryMaintainDto dormitoryMaintainDto) {
                // Swaps in the fetched DTO and redraws everything from it, including a new room
                // query.
                PartDormitoryDetailPiece.this.dormitoryMaintainDto = dormitoryMaintainDto;
                refresh();
            }

            @Override
            public void failed(String s) {
                // A failure is only logged. The sections keep whatever they last showed, or the
                // layout defaults if no fetch has succeeded yet, because only the callbacks call
                // refresh.
                Logs.get().e("获取宿舍数据失败，" + s);

            }
        });
    }


    @Override
    public void onShown() {
        super.onShown();
        getHostelInfoUseCase.getHostelInfo(dormitoryMaintainDto.getHostelInfoId());
    }



    /**
     * Every lock handler reads doorlockVoList.get(0). refresh makes the control, password and
     * destroy buttons visible only when that first element exists and is not null.
     */
    private void initClick() {
        // 解绑
        unbind_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPiece confirmPiece = new ConfirmPiece("<html><big>是否解除该智能门锁?</big><br><small><br>解除后针对该门锁的房卡授权<br>以及密码将失效</small></html>", 2);
                Boxes.getInstance().getBox(0).add(confirmPiece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece resultData) {
                        if (result == Result.OK) {
                            // Unbinding sends the lock's lockId, while opening and destroying the
                            // password send its lockCode.
                            unBindLockUseCase.unbind(dormitoryMaintainDto.doorlockVoList.get(0).lockId);
                        }
                    }
                });
            }
        });

        // 开锁
        open_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPiece confirmPiece = new ConfirmPiece("是否确认远程开锁?", 2);
                Boxes.getInstance().getBox(0).add(confirmPiece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece resultData) {
                        if (result == Result.OK) {
                            // Sends the lockCode of the first bound lock.
                            openLockUseCase.openLock(dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
                        }
                    }
                });
            }
        });
        // 获取密码
        get_lock_pw_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boxes.getInstance().getBox(0).add(new GetPasswordPiece(dormitoryMaintainDto.doorlockVoList.get(0)), new ResultDataCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        // Stores the password returned by GetPasswordPiece on the first lock and
                        // redraws, so the password row and the destroy button appear. Failure,
                        // cancel and delete results are ignored.
                        dormitoryMaintainDto.doorlockVoList.get(0).rushPwd = data;
                        refresh();
                    }

                    @Override
                    public void onFailed(Object error) {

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
        // 销毁密码
        des_lock_pw_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPiece confirmPiece = new ConfirmPiece("是否提前销毁应急密码?", 2);
                Boxes.getInstance().getBox(0).add(confirmPiece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece resultData) {
                        if (result == Result.OK) {
                            // Sends both the current emergency password and the lock code. On
                            // success the port clears rushPwd and refreshes.
                            destroyPasswordUseCase.destroyPassword(dormitoryMaintainDto.doorlockVoList.get(0).rushPwd, dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
                        }
                    }
                });
            }
        });
        // 绑定锁
        bind_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user search for a lock for this dormitory. A successful result must be
                // a LockSetDto.
                Boxes.getInstance().getBox(0).add(new SearchLockPiece(dormitoryMaintainDto.hostelInfoId), new ResultDataCallback<Object>() {
                    @Override
                    public void onSucceed(Object data) {
                        lockSetDto = (LockSetDto) data;
                        // Replaces any previous lock list with a new list holding only the chosen
                        // lock. refresh then treats it as the bound lock.
                        dormitoryMaintainDto.doorlockVoList = new ArrayList<>();
                        dormitoryMaintainDto.doorlockVoList.add((lockSetDto));
                        refresh();
                    }

                    @Override
                    public void onFailed(Object error) {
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
     * Hidden by refresh unless there is more than one occupant.
     */
    private TextView tv_showmore;

    /**
     * Looks up cl, icon_container and the lock views. onCreateView and initClick both depend on
     * these fields being set here first.
     */
    private void initView() {
        cl = findViewById(R.id.cl);
        icon_container = findViewById(R.id.icon_container);


        wifi = (ImageView) findViewById(R.id.wifi);
        dianliang = (MyBattery) findViewById(R.id.dianliang);

        lock_id_container = findViewById(R.id.lock_id_container);
        lock_id = (TextView) findViewById(R.id.lock_id);

        lock_wangguan_container = findViewById(R.id.lock_wangguan_container);
        wangguan = (TextView) findViewById(R.id.wangguan);


        lock_pwd_container = findViewById(R.id.lock_pwd_container);
        lock_pwd = (TextView) findViewById(R.id.lock_pwd);


        lock_bind_unbind_container = findViewById(R.id.lock_bind_unbind_container);
        bind_unbind_title = (TextView) findViewById(R.id.bind_unbind_title);
        bind_lock_bt = (TextView) findViewById(R.id.bind_lock_bt);
        change_bind_lock_bt = (TextView) findViewById(R.id.change_bind_lock_bt);


        lock_control_container = findViewById(R.id.lock_control_container);
        unbind_lock_bt = (TextView) findViewById(R.id.unbind_lock_bt);
        open_lock_bt = (TextView) findViewById(R.id.open_lock_bt);
        get_lock_pw_bt = (TextView) findViewById(R.id.get_lock_pw_bt);
        des_lock_pw_bt = (TextView) findViewById(R.id.des_lock_pw_bt);

    }

    public void refresh() {
        // The room query is asynchronous, so its result reaches succeed later. The rest of this
        // method redraws synchronously from the DTO. Every call, whether from a fetch or a lock
        // action, starts a new room query.
        getRoomUseCase.getRoom(dormitoryMaintainDto.getHostelInfoId(), false, false, false);
        if (dormitoryMaintainDto != null) {
            // The no-lock case covers a null list, an empty list, or a null first entry. All three
            // show only the bind section with its bind button, and the change-bind button stays
            // hidden.
            if (dormitoryMaintainDto.doorlockVoList == null || dormitoryMaintainDto.doorlockVoList.size() == 0 || dormitoryMaintainDto.doorlockVoList.get(0) == null) {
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
                // The bound-lock case shows the status icons, lock id, gateway and control
                // buttons, filled from the first lock entry.
                icon_container.setVisibility(View.VISIBLE);
                lock_id_container.setVisibility(View.VISIBLE);
                lock_wangguan_container.setVisibility(View.VISIBLE);
                lock_control_container.setVisibility(View.VISIBLE);
                lock_bind_unbind_container.setVisibility(View.GONE);
                // 是否连接wifi
                wifi.setImageResource(dormitoryMaintainDto.doorlockVoList.get(0).onlineStatus ? R.mipmap.ic_wifi_usable : R.mipmap.ic_wifi_unusable);
                // 电池电量
                dianliang.setBatteryValue(dormitoryMaintainDto.doorlockVoList.get(0).battery);
                // 门锁ID
                lock_id.setText(dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
                // 网关
                wangguan.setText(dormitoryMaintainDto.doorlockVoList.get(0).gatewayName);
                // 绑定/改绑
                lock_bind_unbind_container.setVisibility(View.GONE);
                // 有锁密码显示密码，无则显示获取密码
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


            // The layout text is written only when shi is non-zero. Otherwise the view keeps its
            // previous text.
            if(dormitoryMaintainDto.getHostelInfoShi()!=0){
                huxing_textview.setText(dormitoryMaintainDto.getHostelInfoShi() + " 室 " + dormitoryMaintainDto.getHostelInfoTing() + " 厅 " + dormitoryMaintainDto.getHostelInfoWei() + " 卫 ");
            }
            if(dormitoryMaintainDto.getHostelInfoPlaceTotal()!=0){
                // For example, elevator true, place total 5 and storey total 18 give the elevator
                // label followed by "5/18". Nothing is written when the place total is 0.
                louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? "有电梯  " : "无电梯 ") + dormitoryMaintainDto.getHostelInfoPlaceTotal() + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }

            type_textview.setText(dormitoryMaintainDto.getHostelInfoTypeString());
            class_textview.setText(dormitoryMaintainDto.getClassName());
            address_textview.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName());
            area_textview.setText(dormitoryMaintainDto.getHostelAreaName());
            building_textview.setText(dormitoryMaintainDto.getHostelHouseName());
            // The unit number is followed by the unit suffix. The room number is turned into a
            // string by concatenating it with "".
            infoUnitNo_textview.setText(dormitoryMaintainDto.getHostelInfoUnitNo() + "单元");
            infoRoomNo_textview.setText("" + dormitoryMaintainDto.getHostelInfoRoomNo());
            infoOtherLive_textview.setText(dormitoryMaintainDto.isHostelInfoOtherLive() ? "允许" : "不允许");
            // The area goes through CommonUtil.moneyFormat and is shown with a square-metre
            // suffix.
            infoArea_textview.setText(CommonUtil.moneyFormat(dormitoryMaintainDto.getHostelInfoArea()) + "m²");
            // The click handler and changeStateSucceed rely on this label matching the current
            // lock state.
            cl_add_building_piece_scan.setText(dormitoryMaintainDto.isHostelInfoLock() ? "解除锁定" : "锁定");
            // 0 maps to unrestricted and 1 to male. Every other value, not just 2, shows female.
            if (dormitoryMaintainDto.getHostelInfoLive() == 0) {
                ruzhuren.setText("不限");
            } else if (dormitoryMaintainDto.getHostelInfoLive() == 1) {
                ruzhuren.setText("男性");
            } else {
                ruzhuren.setText("女性");
            }


            tv_showmore.setVisibility(View.GONE);

            // No occupants hides the occupant block. One occupant shows them with no click action.
            // Two or more also show the more hint, and tapping the title opens the full list.
            if(dormitoryMaintainDto.getHouseUserList().size()==0){
                user_container.setVisibility(View.GONE);
                user_title.setOnClickListener(null);
            }else{
                user_container.setVisibility(View.VISIBLE);

                if(dormitoryMaintainDto.getHouseUserList().size()==1){
                    user_title.setOnClickListener(null);
                }else{
                    tv_showmore.setVisibility(View.VISIBLE);
                    user_title.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(
                            new ShowHouseUserListPiece(dormitoryMaintainDto.getHouseUserList())
                    ));
                }
                // Only the first occupant is drawn. The image is loaded from AppContext.directory
                // plus the relative URL, and only when that URL is non-empty, so an occupant
                // without a URL leaves the icon as it was.
                HostelHouseUserDto hostelHouseUserDto = dormitoryMaintainDto.getHouseUserList().get(0);
                if(!TextUtils.isEmpty(hostelHouseUserDto.getHostelUserImgUrl())){
                    ImageLoader.load(icon, AppContext.directory +hostelHouseUserDto.getHostelUserImgUrl() );
                }
                name.setText(hostelHouseUserDto.getHostelUserName());
                phone.setText(CommonUtil.hidePhone(hostelHouseUserDto.getHostelUserMobile()));
            }

            List<BannerItem> bannerItemList = new ArrayList<>();
            // With no images the banner shows one default placeholder. Otherwise there is one item
            // per image, each URL prefixed with AppContext.directory.
            if (dormitoryMaintainDto.getImgInfoVoList() == null || dormitoryMaintainDto.getImgInfoVoList().size() == 0) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.imageResouce = R.mipmap.default_pic;
                bannerItem.title = "";
                bannerItemList.add(bannerItem);
            } else {
                for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
                    BannerItem bannerItem = new BannerItem();
                    bannerItem.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    bannerItem.title = "";
                    bannerItemList.add(bannerItem);
                }
            }
            banner.setDataList(bannerItemList);
            banner.start();

            List<LineBreakModel> lineBreakModelList = new ArrayList<>();
            // Only goods with type 3 become labels. The label layout is hidden when none match.
            for (DormitoryMaintainDto.HqHostelGoodsInfoVo info : dormitoryMaintainDto.getGoodsInfoVoList()) {
                if (info.getGoodsType() == 3) {
                    LineBreakModel lineBreakModel = new LineBreakModel(info.getGoodsId(), info.getGoodsName(), false);
                    lineBreakModelList.add(lineBreakModel);
                }
            }
            if(lineBreakModelList.size()>0){
                line_break_layout.setLables(lineBreakModelList, false, false);
                line_break_layout.setVisibility(View.VISIBLE);
            }else{
                line_break_layout.setVisibility(View.GONE);
            }
        } else {
            // With no DTO, the cl section is hidden.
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

        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The toast reads the label before the flag flips, so it names the action just done. For
        // example, the lock label gives a lock-success toast, the flag goes from false to true,
        // and the label becomes unlock.
        String msg = cl_add_building_piece_scan.getText().toString();
        ToastCompat.makeText(getContext(), msg + "成功", Toast.LENGTH_SHORT).show();
        dormitoryMaintainDto.setHostelInfoLock(!dormitoryMaintainDto.isHostelInfoLock());
        cl_add_building_piece_scan.setText(dormitoryMaintainDto.isHostelInfoLock() ? "解除锁定" : "锁定");
    }


    @Override
    public void succeed(RoomDtos t) {
        roomAdapter.list.clear();
        if (t != null && t.list != null && t.list.size() > 0) {
            roomDtoList = t.list;
            roomAdapter.list.addAll(t.list);

        }
        roomAdapter.notifyDataSetChanged();
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void failed(String t) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), "请求失败：" + t, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean back() {
        return true;
    }
}
