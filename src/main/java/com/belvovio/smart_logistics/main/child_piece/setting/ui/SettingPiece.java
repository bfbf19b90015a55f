/*
 * A settings screen that wires each row to an action: changing the password, logging out, checking
 * for updates, opening the privacy and agreement web pages, clearing the cache, calling the
 * service line and opening `FeedbackPiece`. Setup runs in a fixed order, first binding the views,
 * then building the logout and update use cases with their output ports, then attaching the
 * listeners that call those use cases. One `loadingDialog` field is shared by the logout port, the
 * update port and the cache flow. Each start step overwrites it, and each finish step removes
 * whatever it holds. The taps counted in `topClickNum` on the face-config view decide when the
 * face engine's configuration is changed, and `onHidden` resets that count.
 */
package com.belvovio.smart_logistics.main.child_piece.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.BuildConfig;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.changepwd.ui.ChangePwdPiece;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.UpdateUtils;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto.VersionInfoDto;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.gateway.HttpCheckUpdateGateway;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor.CheckUpdateOutputPort;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor.CheckUpdateUseCase;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui.CheckUpdateDialog;
import com.belvovio.smart_logistics.main.child_piece.setting.gateway.HttpLogoutGateway;
import com.belvovio.smart_logistics.main.child_piece.setting.interactor.LogoutOutputPort;
import com.belvovio.smart_logistics.main.child_piece.setting.interactor.LogoutUseCase;
import com.belvovio.smart_logistics.util.CacheClearUtil;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.webview.ui.WebViewPiece;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.concurrent.TimeUnit;

public class SettingPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    /**
     * Counts taps on `face_config_view` while the screen is shown; from the eighth tap on, each
     * tap calls `FaceEngines.changeConfig`, and `onHidden` puts it back to zero.
     */
    private int topClickNum = 0;

    private LinearLayout ll_setting_piece_changepwd;//修改密码
    private LinearLayout ll_setting_piece_logout;//退出登录
    private LinearLayout ll_setting_piece_update;//检查更新
    private TextView tv_setting_piece_version;//版本

    private LinearLayout ll_setting_piece_privacy;//隐私政策
    private LinearLayout ll_setting_piece_agreement;//用户协议
    private LinearLayout ll_setting_piece_clear;//清理缓存
    TextView tv_setting_piece_clearsize;//缓存大小
    private LinearLayout ll_setting_piece_idea;//意见反馈
    private TextView tv_setting_piece_servicephone;//客服热线

    //loading
    LoadingDialog loadingDialog;

    /**
     * Set in `initData` and used by the logout listener, so the listener must not fire before
     * `initData` has run.
     */
    private HttpLogoutGateway httpLogoutGateway;
    private LogoutUseCase logoutUseCase;

    private CheckUpdateUseCase checkUpdateUseCase;


    @Override
    public int layout() {
        return R.layout.setting_piece;
    }

    @Override
    public boolean back(){
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The order matters: `initData` writes text into views that `initView` finds, and
        // `initListener` calls use cases that `initData` creates.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        View view_main_top=findViewById(R.id.view_top);
        ViewGroup.LayoutParams params=view_main_top.getLayoutParams();
        params.height= DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back=(RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title=(TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("设置");
        layout_header_home=(ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        ll_setting_piece_changepwd=(LinearLayout)findViewById(R.id.ll_setting_piece_changepwd);
        ll_setting_piece_logout=(LinearLayout)findViewById(R.id.ll_setting_piece_logout);
        ll_setting_piece_update=(LinearLayout)findViewById(R.id.ll_setting_piece_update);
        tv_setting_piece_version=(TextView)findViewById(R.id.tv_setting_piece_version);
        ll_setting_piece_privacy=(LinearLayout)findViewById(R.id.ll_setting_piece_privacy);
        ll_setting_piece_agreement=(LinearLayout)findViewById(R.id.ll_setting_piece_agreement);
        ll_setting_piece_clear=(LinearLayout)findViewById(R.id.ll_setting_piece_clear);
        tv_setting_piece_clearsize=(TextView)findViewById(R.id.tv_setting_piece_clearsize);
        ll_setting_piece_idea=(LinearLayout)findViewById(R.id.ll_setting_piece_idea);
        tv_setting_piece_servicephone=(TextView)findViewById(R.id.tv_setting_piece_servicephone);
    }

    private void initData(){
        tv_setting_piece_version.setText("V1.1.24");

        // The use case is given a network executor and a UI executor along with the port, so the
        // port methods below update dialogs from those callbacks.
        httpLogoutGateway=new HttpLogoutGateway(HttpTools.getInstance().getHttpTool());
        logoutUseCase=new LogoutUseCase(httpLogoutGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new LogoutOutputPort() {

                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在退出登录...");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        // Guards against a null field, which would happen if `startRequesting` was
                        // never called.
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // `succeed` and `failed` both end the same way, so the session is dropped
                        // through `loginInvalid` whether or not the server accepted the logout.
                        AppContext.userTokenInvalidInputPort.loginInvalid();
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // The failure message is ignored here; the user sees no error text and is
                        // logged out anyway.
                        AppContext.userTokenInvalidInputPort.loginInvalid();
                    }
                });


        // This check only starts when the update row is tapped, and each start puts a new loading
        // dialog into box 0 and into the shared field.
        checkUpdateUseCase=new CheckUpdateUseCase(new HttpCheckUpdateGateway(), new CheckUpdateOutputPort() {
            @Override
            public void startCheckUpdate() {
                loadingDialog = new LoadingDialog("正在请求更新数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            //数据请求成功
            @Override
            public void checkUpdateSuccess(VersionInfoDto entity) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // A null reply and a `versionCode` of 0 are both treated as having no version
                // information, so a zero code never reaches the version comparison.
                if(entity ==null || entity.versionCode == 0){
                    Toasts.getInstance().show("没有找到应用版本信息");
                }else{
                    // Compares the installed build's code with the server's. For example,
                    // installed 5 and server 6 shows the update dialog and calls
                    // `UpdateUtils.clearUpateApk`, while server 5 or 4 shows the already-latest
                    // toast.
                    if(BuildConfig.VERSION_CODE < entity.versionCode){
                        CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(entity);
                        Boxes.getInstance().getBox(0).add(checkUpdateDialog);
                        UpdateUtils.clearUpateApk();
                    }else{
                        Toasts.getInstance().show("当前已是最新版本");
                    }
                }
            }

            ///数据请求失败
            @Override
            public void checkUpdateFailed(String message) {
                if(loadingDialog != null){
                    loadingDialog.remove();
                }
                // Shows whatever message the use case passes, without adding any text of its own.
                Toasts.getInstance().show(message);
            }

        });

        //获取缓存大小
        tv_setting_piece_clearsize.setText(CacheClearUtil.getTotalCacheSize(getContext()));
    }

    private void initListener(){
        findViewById(R.id.face_config_view).setOnClickListener(v -> {
            topClickNum++;
            // The check uses `>=`, not `==`, so taps 8, 9 and 10 each call `changeConfig` until
            // `onHidden` clears the count.
            if (topClickNum >= 8) {
                FaceEngines.getInstance().changeConfig();
            }
        });
        ll_setting_piece_changepwd.setOnClickListener(v -> {
            // The callback gets the result of `ChangePwdPiece`; the toast shows only for
            // `Result.OK`, and any other result closes the piece without a message.
            Boxes.getInstance().getBox(0).add(new ChangePwdPiece(), (result, piece) -> {
                if (result == Result.OK) {
                    ToastCompat.makeText(getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                }
            });

        });
        ll_setting_piece_logout.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定退出登录吗？"), ((result, piece) -> {
                if (result == Result.OK) {
                    // The saved token is read under the key "Authorization" and is sent as an
                    // empty string if none is stored.
                    logoutUseCase.logout(SpUtil.getInstace().getString("Authorization", ""));
                }
            }));
        });
        ll_setting_piece_update.setOnClickListener(v -> {
            checkUpdateUseCase.checkUpdate();

        });
        ll_setting_piece_privacy.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new WebViewPiece("隐私政策","http://demo.example/privacy.html",true));
        });
        ll_setting_piece_agreement.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new WebViewPiece("用户协议","http://demo.example/user.html",true));
        });
        ll_setting_piece_clear.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定清理缓存吗？"),((result, piece) -> {
                if(result == Result.OK){
                    loadingDialog = new LoadingDialog("正在清理缓存...");
                    Boxes.getInstance().getBox(0).add(loadingDialog);
                    // The cache is cleared right away on the calling thread, before the delay is
                    // scheduled. The three-second delay only keeps the dialog on screen before the
                    // size is read again.
                    CacheClearUtil.clearAllCache(getContext());
                    ExecutorProvider.getInstance().scheduledExecutor().schedule(new Runnable() {
                        @Override
                        public void run() {
                            ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.remove();
                                    }
                                    ToastUtil.showSmallToast(getContext(),"清理成功");
                                    // The size is read again after the clear, so the label shows
                                    // whatever remains rather than a fixed zero.
                                    tv_setting_piece_clearsize.setText(CacheClearUtil.getTotalCacheSize(getContext()));
                                }
                            });
                        }
                    }, 3L, TimeUnit.SECONDS);
                }
            }));
        });
        tv_setting_piece_servicephone.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2),((result, piece) -> {
                if(result == Result.OK){
                    // Casts the context to `Activity`, so this piece has to be hosted in an
                    // Activity context or the cast throws. The number comes from the
                    // `service_phone` string resource.
                    CallUtil.callPermission(((Activity)getContext()),getContext().getString(R.string.service_phone));
                }
            }));
        });

        ll_setting_piece_idea.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new FeedbackPiece());
        });
    }

    @Override
    public void onHidden() {
        // Resetting the count whenever the screen is hidden means the eight taps must all happen
        // during one visible session.
        topClickNum = 0;
        super.onHidden();
    }
}
