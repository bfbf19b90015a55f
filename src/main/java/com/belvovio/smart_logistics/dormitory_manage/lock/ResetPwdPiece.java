/*
 * Lets the user type a new password for one lock and submit it, showing a loading dialog while the
 * request runs. onCreateView finds the close button, text field and confirm button, then builds a
 * RemakePasswordUseCase whose output port drives the dialog and toasts. On success the piece
 * removes itself; on failure it stays open. The confirm listener reads the use case field only
 * when clicked, so assigning it after the listener is attached still works.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.lock.remake_password.RemakePasswordGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.remake_password.RemakePasswordOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.remake_password.RemakePasswordUseCase;
import com.belvovio.smart_logistics.util.ToastUtil;

public class ResetPwdPiece extends GuiPiece {

    private View close;
    private EditText input_text;
    private View confirm_bt;

    private LoadingDialog loadingDialog;

    /**
     * Supplies the lockId sent with the new password; set once by the constructor.
     */
    private LockSetDto lockSetDto;

    private RemakePasswordUseCase remakePasswordUseCase;

    public ResetPwdPiece(LockSetDto lockSetDto) {
        this.lockSetDto = lockSetDto;
    }

    @Override
    public int layout() {
        return R.layout.reset_pwd_piece;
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
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        close = findViewById(R.id.close);
        input_text = (EditText) findViewById(R.id.input_text);
        confirm_bt = findViewById(R.id.confirm_bt);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so input of only spaces counts as empty and shows a
                // toast instead of calling the use case; the trimmed value is what gets sent.
                if (!TextUtils.isEmpty(input_text.getText().toString().trim())) {
                    remakePasswordUseCase.remake(lockSetDto.lockId, input_text.getText().toString().trim());
                } else {
                    ToastUtil.showNormalToast(getContext(), "请填写新密码");
                }
            }
        });

        //密码重置request控制逻辑
        remakePasswordUseCase = new RemakePasswordUseCase(new RemakePasswordGateway(), new RemakePasswordOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is made for each request and added to box 0 of the Boxes singleton.
                loadingDialog = new LoadingDialog("正在重置密码");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                // The null check covers a result arriving before any dialog was created.
                if (loadingDialog != null) loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "密码重置成功");
                remove();
            }

            @Override
            public void failed(String message) {
                // Unlike succeed, the piece is not removed, so the user can edit the password and
                // retry.
                if (loadingDialog != null) loadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), message);
            }
        });

    }
}
