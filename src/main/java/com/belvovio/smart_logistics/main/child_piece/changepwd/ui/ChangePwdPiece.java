/*
 * Builds the change-password screen. It sizes a top spacer to the status bar, wires the header
 * back and home buttons, and lets each password field switch between masked and visible text. Both
 * entries are validated before a change starts. initData connects the HTTP gateway and the network
 * and UI executors to a ChangePwdUseCase. The use case's output port shows a loading dialog in box
 * 0 while the request runs and removes it on either outcome. On success it calls remove with
 * Result.OK; on failure it logs the error and shows it in a toast.
 */
package com.belvovio.smart_logistics.main.child_piece.changepwd.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.changepwd.gateway.HttpChangePwdGateway;
import com.belvovio.smart_logistics.main.child_piece.changepwd.interactor.ChangePwdOutputPort;
import com.belvovio.smart_logistics.main.child_piece.changepwd.interactor.ChangePwdUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

public class ChangePwdPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private EditText et_changepwd_piece_newpwd;
    private EditText et_changepwd_piece_newpwdagain;
    private ImageView iv_changepwd_piece_newpwd_eye;
    private ImageView iv_changepwd_piece_newpwdagain_eye;
    private TextView tv_changepwd_piece_submit;

    /**
     * Whether the first field shows its text. It starts false, so the first tap on its eye icon
     * switches the field to visible.
     */
    private boolean showNewPwd = false;
    /**
     * Same toggle state for the confirmation field, kept separately so the two fields switch
     * independently.
     */
    private boolean showNewPwdAgain = false;

    private HttpChangePwdGateway httpChangePwdGateway;
    private ChangePwdUseCase changePwdUseCase;

    /**
     * Null until the first request starts; a fresh dialog is created on each startRequesting.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int layout() {
        return R.layout.changepwd_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run before initListener, because the listeners dereference the views that
        // initView assigns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Stretches the top spacer to the status bar height so the header begins below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v) -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("修改密码");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // The home button is delegated to the app-wide userTokenInvalidInputPort held in
        // AppContext.
        layout_header_home.setOnClickListener((v) -> AppContext.userTokenInvalidInputPort.goHome());

        et_changepwd_piece_newpwd = (EditText) findViewById(R.id.et_changepwd_piece_newpwd);
        et_changepwd_piece_newpwdagain = (EditText) findViewById(R.id.et_changepwd_piece_newpwdagain);
        iv_changepwd_piece_newpwd_eye = (ImageView) findViewById(R.id.iv_changepwd_piece_newpwd_eye);
        iv_changepwd_piece_newpwdagain_eye = (ImageView) findViewById(R.id.iv_changepwd_piece_newpwdagain_eye);
        tv_changepwd_piece_submit = (TextView) findViewById(R.id.tv_changepwd_piece_submit);
    }

    private void initData() {
        // The gateway reuses the shared HTTP tool from HttpTools.
        httpChangePwdGateway = new HttpChangePwdGateway(HttpTools.getInstance().getHttpTool());
        // Gateway calls run on the network executor. All output-port callbacks are posted to the
        // UI executor, so the dialog, toast and remove calls go through it.
        changePwdUseCase = new ChangePwdUseCase(
                httpChangePwdGateway,
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new ChangePwdOutputPort() {
                    @Override
                    public void startRequesting() {
                        // Replaces any earlier dialog reference. The use case's busy flag keeps
                        // requests from overlapping, so each request normally has one dialog of
                        // its own.
                        loadingDialog = new LoadingDialog("正在提交数据");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed() {
                        // Removes the dialog from the same box it was added to, only if one was
                        // created.
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // Passes Result.OK to remove, whereas the header back button calls remove
                        // with no result.
                        remove(Result.OK);
                    }

                    @Override
                    public void failed(String err) {
                        if (loadingDialog != null) {
                            Boxes.getInstance().getBox(0).remove(loadingDialog);
                        }
                        // The error is both logged and shown in a toast with the same failure
                        // prefix. remove is not called, so the user can edit the fields and submit
                        // again.
                        Logs.get().e("修改密码失败：" + err);
                        ToastCompat.makeText(getContext(), "修改密码失败：" + err, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void initListener() {
        // Each eye icon flips its own flag, then swaps both the icon image and its field's input
        // type to match.
        iv_changepwd_piece_newpwd_eye.setOnClickListener((v) -> {
            showNewPwd = !showNewPwd;
            if (showNewPwd) {
                iv_changepwd_piece_newpwd_eye.setImageResource(R.mipmap.ic_pwd_show);
                et_changepwd_piece_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                iv_changepwd_piece_newpwd_eye.setImageResource(R.mipmap.ic_pwd_hide);
                // The hidden state combines the text class with the password variation, which
                // masks the typed characters.
                et_changepwd_piece_newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        iv_changepwd_piece_newpwdagain_eye.setOnClickListener((v) -> {
            showNewPwdAgain = !showNewPwdAgain;
            if (showNewPwdAgain) {
                iv_changepwd_piece_newpwdagain_eye.setImageResource(R.mipmap.ic_pwd_show);
                et_changepwd_piece_newpwdagain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                iv_changepwd_piece_newpwdagain_eye.setImageResource(R.mipmap.ic_pwd_hide);
                et_changepwd_piece_newpwdagain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        tv_changepwd_piece_submit.setOnClickListener((v) -> {
            // Checks run in this order: first field empty, second field empty, then mismatch. The
            // first check that fails shows a prompt and stops the submit.
            if (TextUtils.isEmpty(et_changepwd_piece_newpwd.getText().toString())) {
                ToastCompat.makeText(getContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_changepwd_piece_newpwdagain.getText().toString())) {
                ToastCompat.makeText(getContext(), "请再次输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // Compared exactly with equals, so case and spaces matter. For example, "abc" and "abc
            // " are rejected as different.
            if (!et_changepwd_piece_newpwd.getText().toString().equals(et_changepwd_piece_newpwdagain.getText().toString())) {
                ToastCompat.makeText(getContext(), "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the first field is sent, since it now equals the second. Taps made while a
            // request is running are ignored by the use case.
            changePwdUseCase.changePwd(et_changepwd_piece_newpwd.getText().toString());
        });

    }
}
