/*
 * Lets the user find a Bluetooth door lock, by a timed scan or by scanning a QR code, pick one
 * from a list, optionally choose a gateway for it, and then either bind it to a room or hand it
 * back to the caller. A scan goes through the Handler: the start message asks for location and
 * Bluetooth permissions and starts the SDK scan. The SDK callback collects device IDs into
 * lockIDs, and the stop message turns those IDs into list rows. Every refresh through upDatas asks
 * the server for details of all listed lock codes and merges them into the rows. The committed
 * result leaves through remove(Result.OK, ...): either the selected row itself or the server's
 * reply to a bind request.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.imp.BlueLockPubImp;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.entity.PickerEntity;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock.BindLockUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list.GetGatewayListDto;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list.GetGatewayListGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list.GetGatewayListOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_gateway_list.GetGatewayListUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_lock.GetLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_lock.GetLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_lock.GetLockUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode.GetQrCodeGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode.GetQrCodeOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode.GetQrCodeUseCase;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.DiffuseView;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen piece whose behaviour depends on which constructor built it: the no-argument form returns
 * the chosen lock, the hostelInfoId form binds it first.
 */
public class SearchLockPiece extends GuiPiece {

    /**
     * Rows shown in the list; the adapter gets a copy of this list on each refresh but holds the
     * same row objects, so flag changes made here are visible to it.
     */
    public List<LockSetDto> doorlockVoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LockAdapter lockAdapter;
    private Handler mHandler;
    private final int MST_WHAT_START_SCAN_DEVICE = 1;
    private final int MST_WHAT_STOP_SCAN_DEVICE = 2;
    /**
     * Distinct device IDs reported by the scan callback; the stop message rebuilds the rows from
     * it.
     */
    private List<String> lockIDs = new ArrayList<>();
    private BlueLockPubImp blueLockPub;
    private BlueLockPubCB blueLockCallBack;
    private TextView title;
    private ImageView layout_header_home;
    private View layout_header_back;
    private View commit;
    private DiffuseView mRippleView;
    private View icon;
    private View title_tv, search_lock_bt;

    private GetQrCodeUseCase getQrCodeUseCase;
    private LoadingDialog loadingDialog;
    private LoadingDialog loadingDialog1;
    private GetLockUseCase getLockUseCase;
    //上次点击的锁
    private LockSetDto lastLockSetDto;
    private GetGatewayListUseCase getGatewayListUseCase;
    private List<GetGatewayListDto> gatewayListDtos = new ArrayList<>();
    /**
     * True only after the most recent gateway list request succeeded; chooseWangguan refuses to
     * open the picker while it is false.
     */
    private boolean getSuccess = false;
    private OptionsPickerView pvCustomOptionsGateway;
    private List<PickerEntity> gatewayList;
    private BindLockUseCase bindLockUseCase;
    private int hostelInfoId;
    /**
     * Set by the constructors: true means commit sends a bind request for hostelInfoId, false
     * means commit returns the selected row directly.
     */
    private boolean currentBind = false;
    private View emptyView;

    /**
     * The Handler is bound to the looper of the thread that calls this, which here is
     * onCreateView, so its messages run on that same thread.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MST_WHAT_START_SCAN_DEVICE://开始扫描设备
                        String[] permissions = new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN,
                        };

                        // The scan only starts on grant; denial and cancel both go straight to the
                        // stop message, so the ripple animation is hidden and the list is rebuilt
                        // either way.
                        Permissions.getInstance().requestPermissions(permissions, new PermissionResultReceiver() {
                            @Override
                            public void onGranted(String[] permissions) {
                                // The SDK scan is given 10 seconds, but the stop message below
                                // fires after 5 seconds and stops it, so the list holds only the
                                // IDs reported within those 5 seconds.
                                blueLockPub.scanDevice(10 * 1000);
                                mHandler.sendEmptyMessageDelayed(MST_WHAT_STOP_SCAN_DEVICE, 5 * 1000);
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                                ToastUtil.showNormalToast(getContext(),"请开启相关权限");
                                mHandler.sendEmptyMessage(MST_WHAT_STOP_SCAN_DEVICE);
                            }

                            @Override
                            public void onCanceled() {
                                mHandler.sendEmptyMessage(MST_WHAT_STOP_SCAN_DEVICE);
                            }
                        });

                        break;
                    // Ends the scan, hides the searching animation and replaces the rows with one
                    // fresh row per collected ID; for example, IDs "A" and "B" give two rows with
                    // only lockCode set.
                    case MST_WHAT_STOP_SCAN_DEVICE://停止扫描设备
                        blueLockPub.stopScanDevice();
                        mRippleView.setVisibility(View.GONE);
                        icon.setVisibility(View.GONE);
                        title_tv.setVisibility(View.GONE);
                        mRippleView.stop();
                        doorlockVoList.clear();
                        // The old rows are discarded, so the previous selection no longer points
                        // into the list and must be cleared.
                        lastLockSetDto = null;
                        for (String lockID : lockIDs) {
                            LockSetDto lockSetDto = new LockSetDto();
                            lockSetDto.lockCode = lockID;
                            doorlockVoList.add(lockSetDto);
                        }
                        // Passing the new rows to upDatas also triggers the detail request that
                        // fills in the other fields of each row.
                        upDatas(doorlockVoList);
                        break;

                }

            }
        };
    }

    /**
     * Plain lock selection: commit returns the chosen row without contacting the server.
     */
    public SearchLockPiece() {
        currentBind = false;
    }

    /**
     * Bind mode: commit binds the chosen lock to this room id and returns the server's result.
     */
    public SearchLockPiece(int hostelInfoId) {
        currentBind = true;
        this.hostelInfoId = hostelInfoId;
    }

    @Override
    public int layout() {
        return R.layout.search_lock_layout;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The handler must exist before initView, because the search button's listener posts to
        // mHandler.
        initHandler();
        initView();
        initOnclick();
        initRecyclerView();
        initSDK();

        // Gateway results are only cached here; they are used later when the user opens the
        // gateway picker for a row.
        getGatewayListUseCase = new GetGatewayListUseCase(new GetGatewayListGateway(), new GetGatewayListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<GetGatewayListDto> getGatewayListDtos) {
                getSuccess = true;
                gatewayListDtos.clear();
                gatewayListDtos.addAll(getGatewayListDtos);
            }

            @Override
            public void failed(String message) {
                getSuccess = false;
            }
        });

        // Fills in details for listed rows; upDatas starts this request after every list change.
        getLockUseCase = new GetLockUseCase(new GetLockGateway(), new GetLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在获取门锁详情");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<LockSetDto> lockSetDtos) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (lockSetDtos == null) {
                    return;
                }
                // Merges server data into the existing row objects by lockCode rather than
                // replacing the list, so the checked flag and lastLockSetDto stay attached to the
                // same objects.
                for (int i = 0; i < doorlockVoList.size(); i++) {
                    LockSetDto lockSetDto = doorlockVoList.get(i);
                    for (LockSetDto setDto : lockSetDtos) {
                        if (lockSetDto.lockCode.equals(setDto.lockCode)) {
                            lockSetDto.setData(setDto);
                        }
                    }
                }
                lockAdapter.notifyDataSetChanged();

            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "门锁详情获取失败:" + message);
            }
        });

        // A scanned QR string is sent to the server, which answers with a lock code that becomes
        // the only row.
        getQrCodeUseCase = new GetQrCodeUseCase(new GetQrCodeGateway(), new GetQrCodeOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在检测二维码");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(String userInfoDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                doorlockVoList.clear();
                // The list is replaced, so any earlier selection is dropped along with it.
                lastLockSetDto = null;
                LockSetDto lockSetDto = new LockSetDto();
                lockSetDto.lockCode = userInfoDto;
                doorlockVoList.add(lockSetDto);
                upDatas(doorlockVoList);

            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "二维码检测失败:" + message);
            }
        });

        // Uses its own dialog field, loadingDialog1, so a detail request cannot overwrite the
        // reference to the bind dialog.
        bindLockUseCase = new BindLockUseCase(new BindLockGateway(), new BindLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog1 = new LoadingDialog("正在绑定门锁,请稍候");
                Boxes.getInstance().getBox(0).add(loadingDialog1);
            }

            @Override
            public void succeed(LockSetDto lockSetDto) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                // Successful binding closes this piece and hands the server's lock object to the
                // caller.
                remove(Result.OK, lockSetDto);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog1 != null) {
                    loadingDialog1.remove();
                }
                // Falls back to a generic retry message when the server gives no message text.
                ToastUtil.showNormalToast(getContext(), TextUtils.isEmpty(message) ? "绑定失败,请重试" : message);
            }
        });

    }

    /**
     * Creates the SDK instance and registers the callback that collects scanned device IDs; this
     * must run before any scan message is handled.
     */
    private void initSDK() {
        blueLockPub = BlueLockPub.bleLockInit(getContext());
        blueLockCallBack = new BlueLockPubCB();
        blueLockPub.setLockMode(2, null, false);
        blueLockPub.addResultCallBack(blueLockCallBack);
    }

    @Override
    public void onShown() {
        super.onShown();
        // The gateway list is re-requested every time the piece is shown, which refreshes
        // getSuccess and the cached DTOs.
        getGatewayListUseCase.getGatewayList();
    }

    /**
     * Only scan results are used; the connection, disconnection and open/close callbacks are left
     * empty.
     */
    public class BlueLockPubCB extends BlueLockPubCallBackBase {
        @Override
        public void scanDeviceCallBack(LEDevice ledevice, int result, int rssi) {
            // The SDK may call back off the UI thread, so the list change is moved onto the UI
            // executor.
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Ignores repeat reports of the same device, which a scan can send many
                        // times, so lockIDs holds each ID at most once; any exception in the
                        // lookup is swallowed.
                        if (lockIDs.contains(ledevice.getDeviceId())) {
                            return;
                        }
                        lockIDs.add(ledevice.getDeviceId());
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public void scanDeviceEndCallBack(int result) {
        }

        @Override
        public void connectDeviceCallBack(int result, int status) {
        }

        @Override
        public void disconnectDeviceCallBack(int result, int status) {
        }

        @Override
        public void connectingDeviceCallBack(int result) {
        }

        @Override
        public void openCloseDeviceCallBack(int result, int battery, String... str) {
        }
    }


    /**
     * Central refresh: sets the empty-state views, copies the rows into the adapter and requests
     * details for every listed code.
     */
    private void upDatas(List<LockSetDto> lockSetDtos) {
        // With no rows the commit button is hidden, so nothing can be committed from an empty
        // list.
        if (lockSetDtos == null || lockSetDtos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            commit.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            commit.setVisibility(View.VISIBLE);
        }
        // The search button is always made visible here; callers that need it hidden must hide it
        // after this call.
        search_lock_bt.setVisibility(View.VISIBLE);
        if (lockSetDtos != null) {
            lockAdapter.lockSetDtos.clear();
            lockAdapter.lockSetDtos.addAll(lockSetDtos);
            lockAdapter.notifyDataSetChanged();
            if (lockSetDtos.size() > 0) {
                // Joins codes with commas, for example codes "L1", "L2" and "L3" become
                // "L1,L2,L3", and the whole string is sent in one request.
                String lockCodes = "";
                for (LockSetDto lockSetDto : lockSetDtos) {
                    if (TextUtils.isEmpty(lockCodes)) {
                        lockCodes = lockSetDto.lockCode;
                    } else {
                        lockCodes += "," + lockSetDto.lockCode;
                    }
                }
                getLockUseCase.getLocks(lockCodes);
            }
        }
    }

    private void initOnclick() {
        layout_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR scanner as a child piece; its result string is read only when the
                // scanner finishes with Result.OK.
                Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result, piece) -> {
                    if (result == Result.OK) {
                        String resultStr = ((QrcodeScanPiece) piece).result;

                        if (!TextUtils.isEmpty(resultStr)) {
                            getQrCodeUseCase.getQrCode(resultStr);
                        } else {
                            ToastUtil.showNormalToast(getContext(), "二维码无效");
                        }

                    }

                });

            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit needs a selected row; rows already bound to a room are refused before any
                // request is sent.
                if (lastLockSetDto != null) {
                    if (lastLockSetDto.bindingStatus) {
                        ToastUtil.showNormalToast(getContext(), "门锁已绑定,请先解绑");
                    } else {
                        //绑定房间
                        if (currentBind) {
                            // The gateway code and name are whatever was picked for this row, or
                            // whatever the detail request filled in.
                            bindLockUseCase.bindLock(hostelInfoId, lastLockSetDto.lockCode, lastLockSetDto.gatewayCode, lastLockSetDto.gatewayName);
                        } else {
                            remove(Result.OK, lastLockSetDto);
                        }
                    }
                } else {
                    ToastUtil.showNormalToast(getContext(), "请先选择一个门锁");
                }
            }
        });
    }

    /**
     * The adapter reports two kinds of taps: the gateway field of a row and the row itself.
     */
    private void initRecyclerView() {
        lockAdapter = new LockAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(lockAdapter);

        lockAdapter.setGatewayClickListener(new LockAdapter.GatewayClickListener() {
            @Override
            public void clickedWG(int position) {
                chooseWangguan(position);
            }

            @Override
            public void clickedItem(int position) {
                // Tapping a bound lock only shows a message; selection is not changed.
                if (doorlockVoList.get(position).bindingStatus) {
                    ToastUtil.showNormalToast(getContext(), "该门锁已绑定房间");
                } else {
                    //更新上次选中的锁
                    if (doorlockVoList.get(position).checked) {
                        doorlockVoList.get(position).checked = false;
                        lastLockSetDto = null;
                    } else {
                        if (lastLockSetDto != null) {
                            lastLockSetDto.checked = false;
                        }
                        doorlockVoList.get(position).checked = true;
                        lastLockSetDto = doorlockVoList.get(position);
                    }
                    // Redraws the checkmarks, and upDatas also sends a new detail request for all
                    // rows.
                    upDatas(doorlockVoList);

                }
            }
        });
    }

    /**
     * Looks up the views and wires the search and back buttons; the header home icon is reused as
     * the QR-scan entry.
     */
    private void initView() {
        commit = findViewById(R.id.commit);
        mRippleView = (DiffuseView) findViewById(R.id.RippleView);

        icon = findViewById(R.id.icon);
        title_tv = findViewById(R.id.title_tv);
        search_lock_bt = findViewById(R.id.search_bt);
        search_lock_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the rows first, so the empty view is shown while scanning.
                doorlockVoList.clear();
                upDatas(doorlockVoList);
                mRippleView.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                title_tv.setVisibility(View.VISIBLE);
                mRippleView.start();
                // Must follow upDatas, which always makes the search button visible, so that the
                // button stays hidden during the scan.
                search_lock_bt.setVisibility(View.GONE);
                // Starts the permission request and scan half a second later; onDestroy removes
                // this message if it is still pending.
                mHandler.sendEmptyMessageDelayed(MST_WHAT_START_SCAN_DEVICE, 500);
            }
        });

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        title = (TextView) findViewById(R.id.layout_header_title);

        title.setText("门锁绑定");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setImageResource(R.mipmap.saoma_icon);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public boolean back() {
        return true;
    }


    /**
     * Stops the SDK scan and drops pending start and stop messages, so neither runs against this
     * piece after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blueLockPub != null) {
            blueLockPub.stopScanDevice();
        }
        if (mHandler.hasMessages(MST_WHAT_START_SCAN_DEVICE)) {
            mHandler.removeMessages(MST_WHAT_START_SCAN_DEVICE);
        }
        if (mHandler.hasMessages(MST_WHAT_STOP_SCAN_DEVICE)) {
            mHandler.removeMessages(MST_WHAT_STOP_SCAN_DEVICE);
        }

    }

    /**
     * Opens a single-column picker of gateways and writes the chosen gateway's name and id into
     * the row at position.
     */
    public void chooseWangguan(int position) {
        // Without a successful gateway list, shows a message and starts a new request instead of
        // opening an empty picker.
        if (!getSuccess) {
            ToastUtil.showNormalToast(getContext(), "未获取到网关信息,请稍后重试");
            getGatewayListUseCase.getGatewayList();
            return;
        }
        // The picker entries are built once from gatewayListDtos and reused on later calls while
        // the list is non-empty.
        if (gatewayList == null || gatewayList.size() == 0) {
            gatewayList = new ArrayList<>();
            for (GetGatewayListDto gatewayListDto : gatewayListDtos) {
                gatewayList.add(new PickerEntity(gatewayListDto.deviceName));
            }
        }
        pvCustomOptionsGateway = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Logs.get().i("----" + options1 + "--" + option2 + "--" + options3);

                // options1 is used directly as an index into gatewayListDtos, which relies on
                // gatewayList having been built from that list in the same order.
                doorlockVoList.get(position).gatewayName = gatewayListDtos.get(options1).deviceName;
                doorlockVoList.get(position).gatewayCode = gatewayListDtos.get(options1).deviceId;
                upDatas(doorlockVoList);

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                //自定义布局中的控件初始化及事件处理
                final ImageView tvSubmit = (ImageView) v.findViewById(R.id.close);
                final TextView title = (TextView) v.findViewById(R.id.title);
                title.setText("网关选择");
                final View ivCancel = v.findViewById(R.id.cl_add_area_piece_scan);
                // The close view dismisses the picker without reporting a selection.
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭
                        pvCustomOptionsGateway.dismiss();
                    }
                });
                // This view confirms: returnData reports the current selection to onOptionsSelect
                // before the picker is dismissed.
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回选中数据并关闭
                        pvCustomOptionsGateway.returnData();
                        pvCustomOptionsGateway.dismiss();
                    }
                });
            }
        }).isDialog(false)
                .setOutSideCancelable(false)
                .build();

        // A new picker is built on each call, and the field keeps the latest one so the click
        // handlers above can dismiss it.
        pvCustomOptionsGateway.setPicker(gatewayList);
        pvCustomOptionsGateway.show();
    }

}
