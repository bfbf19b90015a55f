/*
 * Shows an emergency password and, on confirm, asks NotifycationPasswordUsecase to notify the user
 * for the given lock. The piece itself serves as that use case's output port. Cancel simply
 * removes the piece. A successful notify shows a toast and removes the piece with Result.OK, which
 * is the result GetPasswordPiece waits for. A failure keeps the piece open and toasts the error
 * message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.lock.notifycation_pwd.NotifyOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.notifycation_pwd.NotifycationPasswordUsecase;
import com.belvovio.smart_logistics.util.ToastUtil;

public class PasswordConfirmPiece extends GuiPiece implements NotifyOutputPort {

    private TextView password;
    private TextView tv_confirm_piece_cancel;
    private TextView tv_confirm_piece_ok;

    /**
     * The password text shown to the user.
     */
    private String content;
    /**
     * Sent to the notify use case when the confirm button is tapped.
     */
    private String lockId;

    private LoadingDialog loadingDialog;

    private NotifycationPasswordUsecase notifycationPasswordUsecase;
    public PasswordConfirmPiece(String content, String lockId){
        this.content = content;
        this.lockId = lockId;
    }

    @Override
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);

        // Views are looked up first, because the listeners and the password text both use those
        // fields.
        this.initView();
        this.initListener();
        password.setText(content);
        // The confirm listener reads this field only at click time, so creating it after the
        // listeners are attached is enough.
        notifycationPasswordUsecase = new NotifycationPasswordUsecase(this);
    }

    private void initView() {
        this.password = (TextView)this.findViewById(R.id.password);
        this.tv_confirm_piece_cancel = (TextView)this.findViewById(R.id.tv_confirm_piece_cancel);
        this.tv_confirm_piece_ok = (TextView)this.findViewById(R.id.tv_confirm_piece_ok);
    }

    private void initListener() {
        this.tv_confirm_piece_cancel.setOnClickListener((v) -> {
            this.remove();
        });
        tv_confirm_piece_ok.setOnClickListener(v -> {
            notifycationPasswordUsecase.doNotify(lockId);
        });
    }

    @Override
    public int layout() {
        return R.layout.password_confirm_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }


    @Override
    public void startRequesting() {
        // A new dialog is made for every request rather than reused.
        loadingDialog = new LoadingDialog("正在通知用户...");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed() {
        if(loadingDialog != null){
            loadingDialog.remove();
        }
        ToastUtil.showNormalToast(getContext(), "已成功通知用户");
        // Result.OK reaches the callback that GetPasswordPiece passed when it added this piece.
        this.remove(Result.OK);
    }

    @Override
    public void failed(String errorMessage) {
        if(loadingDialog != null){
            loadingDialog.remove();
        }
        // The piece stays open, so the user can confirm again or cancel.
        ToastUtil.showNormalToast(getContext(), errorMessage);
    }
}
