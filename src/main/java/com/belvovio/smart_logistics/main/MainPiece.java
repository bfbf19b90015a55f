/*
 * Hosts the main screen. A bottom navigation bar swaps the home and mine pages inside a sub box. A
 * scan entry opens a QR scanner in top-level box 0 and sends the decoded JSON to meeting sign-in
 * or supervision pages. When the view is created, the bar is wired and then either a password
 * change page runs first or initData runs directly; initData builds the tab pages, the scan
 * request use case and background user-info requests. The piece registers as a tab listener on the
 * shared input port in onCreate and unregisters in onDestroy, so other code can switch its tabs.
 */
package com.belvovio.smart_logistics.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.get_face_config.gateway.HttpGetFaceConfigGateway;
import com.belvovio.smart_logistics.get_face_config.gateway.dto.GetFaceConfigDto;
import com.belvovio.smart_logistics.get_face_config.interactor.GetFaceConfigOutputPort;
import com.belvovio.smart_logistics.get_face_config.interactor.GetFaceConfigUseCase;
import com.belvovio.smart_logistics.inspection.base.gateway.HttpGetInspectionUserInfoGateway;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionUserInfoOutputPort;
import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionUserInfoUseCase;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.main.child_piece.changepwd.ui.ChangePwdPiece;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui.CheckUpdateDialog;
import com.belvovio.smart_logistics.main.child_piece.home.ui.HomePiece;
import com.belvovio.smart_logistics.main.child_piece.mine.ui.MinePiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.ui.MeetingChoosePiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_sign.ui.MeetingSignPiece;
import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.gateway.HttpQrcodeScanReqGateway;
import com.belvovio.smart_logistics.qrcode_scan.interactor.QrcodeScanForMeetingOutputPort;
import com.belvovio.smart_logistics.qrcode_scan.interactor.QrcodeScanReqUseCase;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.service_supervise.ui.ServiceSupAddPiece;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.file_log.FileLogger;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.File;
import java.util.List;

public class MainPiece extends GuiPiece implements MainTabOutputPort {

    /**
     * Box handed over by the sub box delegate once that box is created.
     */
    private Box box;

    /**
     * Created anew whenever a scan request starts, and removed again on success or on failure.
     */
    private LoadingDialog loadingDialog;
    /**
     * Tab that was selected before the scan item was tapped; it is restored when the scanner
     * closes.
     */
    private int selectedItemId;
    //网关
    private HttpQrcodeScanReqGateway httpQrcodeScanReqGateway;
    //用例
    private QrcodeScanReqUseCase qrcodeScanReqUseCase;
    // view
    private FrameLayout flMainPiece;
    private BottomNavigationView bnvMainPiece;
    private HomePiece homeMainPiece;
    private MinePiece mineMainPiece;

    /**
     * When true, the password change page must close before the tab pages and requests are set up.
     */
    private boolean authedIn=false;

    /**
     * The delegate field is already assigned here, because Java runs field initializers before the
     * constructor body.
     */
    public MainPiece(boolean authedIn) {
        addSubBox("faceScreen", subBoxDelegate);
        this.authedIn = authedIn;
    }

    /**
     * Tab pages are added through this delegate into the fl_main_piece container.
     */
    private GuiSubBoxDelegate subBoxDelegate = new GuiSubBoxDelegate(R.id.fl_main_piece) {
        @Override
        public void onBoxCreated(Box box) {
            super.onBoxCreated(box);
            MainPiece.this.box = box;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //添加该类为输出端口，用于底下tab切换
        AppContext.mainTabInputPort.addOutputPort(this);
        // Adds a file logger rooted in a folder named after the package under
        // AppContext.rootDirPath.
        Logs.get().add(FileLogger.create()
                .rootDir(new File(AppContext.rootDirPath, "com.belvovio.smart_logistics"))
                .build());
    }

    @Override
    public void onCreateView(ViewGroup previousPage, Context context) {
        super.onCreateView(previousPage, context);
        initView();
        initListener();
        // initData waits until the password page closes and then runs whatever the result was;
        // only an OK result also shows the success toast.
        if(authedIn){
            Boxes.getInstance().getBox(0).add(new ChangePwdPiece(), ((result, piece) -> {
                if(result==Result.OK){
                    ToastCompat.makeText(getContext(),"密码修改成功",Toast.LENGTH_SHORT).show();
                }
                initData();
            }));
        }else{
            //初始化其它数据
            initData();
        }
    }

    @Override
    public int layout() {
        return R.layout.main_piece;
    }

    /**
     * Binds the container and the bar, then brings back any update-check dialog already in box 0.
     */
    private void initView() {
        flMainPiece = (FrameLayout) findViewById(R.id.fl_main_piece);
        bnvMainPiece = (BottomNavigationView) findViewById(R.id.bnv_main_piece);
        //box中已有检查更新弹窗时，在UI线程重新添加
        CheckUpdateDialog updateDialog=null;
        // If box 0 holds several update dialogs, the last one found wins.
        for (GuiPiece piece : Boxes.getInstance().getBox(0).getPieces()) {
            if(piece instanceof CheckUpdateDialog){
                updateDialog=(CheckUpdateDialog)piece;
            }
        }
        if(updateDialog!=null){
            // The copy exists because the lambda below needs an effectively final variable.
            CheckUpdateDialog finalUpdateDialog = updateDialog;
            // The dialog is re-added to box 0 through the UI executor, not directly.
            ExecutorProvider.getInstance().uiExecutor().execute(()-> Boxes.getInstance().getBox(0).add(finalUpdateDialog));
        }
    }

    /**
     * Order matters: the home and mine pages must exist before initBottomNavigation adds the home
     * page. The scan use case must also exist before any scan result arrives in the listener.
     */
    private void initData() {
        homeMainPiece = new HomePiece();
        mineMainPiece = new MinePiece();
        initBottomNavigation();
        httpQrcodeScanReqGateway = new HttpQrcodeScanReqGateway(HttpTools.getInstance().getHttpTool());
        qrcodeScanReqUseCase = new QrcodeScanReqUseCase(httpQrcodeScanReqGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(),
                new QrcodeScanForMeetingOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Replaces the previous dialog reference, so a later success or failure
                        // removes only the newest one.
                        loadingDialog = new LoadingDialog("正在请求数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(List<MeetingSignRecordDto> data) {
                        if (null != loadingDialog) {
                            loadingDialog.remove();
                        }
                        // A null or empty list shows a failure toast. Exactly one record opens
                        // sign-in for that meeting directly, and two or more records open a
                        // chooser with the whole list.
                        if (data != null && data.size() != 0) {
                            if (data.size() == 1) {
                                Boxes.getInstance().getBox(0).add(new MeetingSignPiece(data.get(0)));
                            } else {
                                Boxes.getInstance().getBox(0).add(new MeetingChoosePiece(data));
                            }
                        } else {
                            ToastUtil.showNormalToast(getContext(), "扫描二维码请求数据失败");
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        if (null != loadingDialog) {
                            loadingDialog.remove();
                        }
                        // The error is written to the registered loggers and also shown to the
                        // user as an alert toast.
                        Logs.get().e("扫描二维码请求数据失败：" + errorMsg);
                        ToastUtil.showAlertToast(getContext(), errorMsg);
                    }
                });

        //获取供应商用户信息
        GetSupplierUserUseCase getSupplierUserUseCase = new GetSupplierUserUseCase(new HttpGetSupplierUserGateway(), new GetSupplierUserOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {
                // A non-null supplier record is merged into the stored user info and saved back; a
                // null record leaves the stored info unchanged.
                if (null != data) {
                    UserInfoDto userInfo = UserInfoUtil.getUserInfo(getContext());
                    userInfo.setZysSupplierUserVo(data);
                    UserInfoUtil.saveUserInfo(getContext(), userInfo);
                }
            }

            @Override
            public void failed(String errorMsg) {

            }
        });
        // Sent at once; the start and failure callbacks do nothing.
        getSupplierUserUseCase.getSupplierUser();

        //获取人脸识别配置信息
        GetFaceConfigUseCase getFaceConfigUseCase = new GetFaceConfigUseCase(new HttpGetFaceConfigGateway(), new GetFaceConfigOutputPort() {
            @Override
            public void startRequesting() {
            }

            // The face config is fetched, but the result is not used.
            @Override
            public void succeed(GetFaceConfigDto faceConfigDto) {
                // 暂不处理人脸识别配置信息
            }

            @Override
            public void failed(String errorMsg) {
            }
        });
        // Sent at once and fire-and-forget, like the supplier request.
        getFaceConfigUseCase.getFaceConfig();

        UserInfoDto userInfo = UserInfoUtil.getUserInfo(getContext());

        // Inspection info is requested only for a stored user whose permission list contains 135
        // and not 134. All its callbacks are empty.
        if (null != userInfo && userInfo.getPermissionList().contains(135) && !userInfo.getPermissionList().contains(134))
        {
            //获取督查员信息
            GetInspectionUserInfoUseCase getInspectionUserInfoUseCase = new GetInspectionUserInfoUseCase(new HttpGetInspectionUserInfoGateway(), new GetInspectionUserInfoOutputPort() {
                @Override
                public void startRequesting() {
                }

                @Override
                public void succeed() {
                }

                @Override
                public void failed(String errorMsg) {
                }
            });
            getInspectionUserInfoUseCase.getInspectionUserInfo();
        }
    }

    /**
     * Starts the bar on the home tab with the highlighted home icon and shows the home page.
     */
    @SuppressLint("RestrictedApi")
    private void initBottomNavigation() {
        //Item中的图标原始颜色，不被改变
        bnvMainPiece.setItemIconTintList(null);
        // All icons go back to normal first, so only the home icon ends up highlighted.
        resetBottomNavigationDefaultIcon();
        MenuItem item = bnvMainPiece.getMenu().findItem(R.id.bottom_navigation_item_action_home);
        if (null != item) {
            item.setIcon(R.mipmap.ic_home_select);
        }
        // Calls item.getItemId() on the item that the null check above guards for setIcon.
        bnvMainPiece.setSelectedItemId(item.getItemId());
        if (subBoxDelegate != null) {
            subBoxDelegate.add(homeMainPiece);
        }
    }

    /**
     * Each selection resets all three icons, then highlights the chosen one and shows its page.
     * Returning true lets the bar mark the item as selected; an unknown id returns false and
     * leaves the selection as it was.
     */
    private void initListener() {
        bnvMainPiece.setOnNavigationItemSelectedListener((item) -> {
            resetBottomNavigationDefaultIcon();
            switch (item.getItemId()) {
                case R.id.bottom_navigation_item_action_home:
                    item.setIcon(R.mipmap.ic_home_select);
                    subBoxDelegate.add(homeMainPiece);
                    return true;
                case R.id.bottom_navigation_item_action_feature:
                    // Read before the bar switches, so this still holds the previously selected
                    // tab.
                    selectedItemId = bnvMainPiece.getSelectedItemId();
                    Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), ((result, piece) -> {
                        // Restores the earlier tab whatever the scanner returns, so the scan item
                        // does not stay selected.
                        bnvMainPiece.setSelectedItemId(selectedItemId);
                        if (result == Result.OK) {
                            // The decoded text is read from the scanner piece's public result
                            // field.
                            String resultStr = ((QrcodeScanPiece) piece).result;
                            if (!TextUtils.isEmpty(resultStr)) {
                                ScanResultEntity scanResultEntity;
                                try {
                                    // Expects JSON with type and value fields. Text that fails to
                                    // parse shows a format toast and stops.
                                    scanResultEntity = new Gson().fromJson(resultStr, ScanResultEntity.class);
                                } catch (Exception e) {
                                    ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                                    return;
                                }
                                // Both fields must be non-empty. For example,
                                // {"type":"supervise_area","value":"A1"} opens
                                // ServiceSupAddPiece(2, "A1"). The type request sends its value to
                                // the meeting lookup, supervise_user uses mode 1, and any other
                                // type only shows a toast.
                                if (null != scanResultEntity && !TextUtils.isEmpty(scanResultEntity.type) && !TextUtils.isEmpty(scanResultEntity.value)) {
                                    if ("request".equals(scanResultEntity.type)) {
                                        qrcodeScanReqUseCase.qrcodeScanForMeeting(scanResultEntity.value);
                                    } else if ("supervise_user".equals(scanResultEntity.type)) {
                                        Boxes.getInstance().getBox(0).add(new ServiceSupAddPiece(1, scanResultEntity.value));
                                    } else if ("supervise_area".equals(scanResultEntity.type)) {
                                        Boxes.getInstance().getBox(0).add(new ServiceSupAddPiece(2, scanResultEntity.value));
                                    } else {
                                        ToastUtil.showNormalToast(getContext(), "类型：" + scanResultEntity.type + " 暂无处理");
                                    }
                                } else {
                                    ToastUtil.showNormalToast(getContext(), "解析失败");
                                }
                            }
                        }
                    }));
                    return true;
                case R.id.bottom_navigation_item_action_myself:
                    item.setIcon(R.mipmap.ic_myself_select);
                    subBoxDelegate.add(mineMainPiece);
                    return true;
            }
            return false;
        });
    }

    /**
     * Sets home, scan and mine back to their normal icons, skipping any item missing from the
     * menu.
     */
    private void resetBottomNavigationDefaultIcon() {
        //重置底部icon
        MenuItem item2 = bnvMainPiece.getMenu().findItem(R.id.bottom_navigation_item_action_home);
        if (null != item2) {
            item2.setIcon(R.mipmap.ic_home_normal);
        }
        MenuItem item1 = bnvMainPiece.getMenu().findItem(R.id.bottom_navigation_item_action_feature);
        if (null != item1) {
            item1.setIcon(R.mipmap.saoma_icon);
        }
        MenuItem item3 = bnvMainPiece.getMenu().findItem(R.id.bottom_navigation_item_action_myself);
        if (null != item3) {
            item3.setIcon(R.mipmap.ic_myself_normal);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the shared use case from calling back into a destroyed page.
        AppContext.mainTabInputPort.removeOutputPort(this);
        super.onDestroy();
    }

    @Override
    public void mainTabChanged(MainTab tab) {
        switch (tab) {
            case Home:
                bnvMainPiece.setSelectedItemId(R.id.bottom_navigation_item_action_home);
                break;
            case Function:
                bnvMainPiece.setSelectedItemId(R.id.bottom_navigation_item_action_feature);
                break;
            case Mine:
                bnvMainPiece.setSelectedItemId(R.id.bottom_navigation_item_action_myself);
                break;
        }
    }
}
