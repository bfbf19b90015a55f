/*
 * Shows the management screen for one resident's lock. The header shows battery and online icons
 * from a LockSetDto, and buttons reset the password, bind a card, open the lock or show the
 * emergency password. onCreateView binds views, wires clicks, then builds the open-lock and
 * bind-card use cases. Their output ports add a loading dialog to box 0 when a request starts and
 * remove it with a toast when it ends. onShown refreshes the header from the same lockSetDto each
 * time the piece is shown. Both ports write the single loadingDialog field.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_card.BindCardGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_card.BindCardOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.bind_card.BindCardUseCase;
import com.belvovio.smart_logistics.dormitory_manage.lock.open_lock.OpenLockGateway;
import com.belvovio.smart_logistics.dormitory_manage.lock.open_lock.OpenLockOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.lock.open_lock.OpenLockUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.MyBattery;

import java.util.Date;

public class UserLockManagerPiece extends GuiPiece {
    private LockSetDto lockSetDto;
    private View back;

    private MyBattery layout_header_batter;
    private View password;
    private View reset;
    private View auth;
    private View open;
    private ImageView layout_header_wifi;
    /**
     * Shared by both output ports: each startRequesting replaces it, and succeed or failed removes
     * whichever dialog was stored last.
     */
    private LoadingDialog loadingDialog;

    private UserApply userApply;

    private BindCardUseCase bindCardUseCase;
    private OpenLockUseCase openLockUseCase;

    public UserLockManagerPiece(UserApply userApply, LockSetDto lockSetDto) {
        this.lockSetDto = lockSetDto;
        this.userApply = userApply;
    }

    @Override
    public int layout() {
        return R.layout.user_lock_manager_layout;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Uses the views bound by initView in onCreateView, and values from the lockSetDto given
        // to the constructor rather than a fresh request.
        layout_header_batter.setBatteryValue(lockSetDto.battery);
        layout_header_wifi.setImageResource(lockSetDto.onlineStatus ? R.mipmap.ic_wifi_usable : R.mipmap.ic_wifi_unusable);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initClick must follow initView, since it sets listeners on the view fields initView
        // assigns, which are null before that.
        initView();
        initClick();
        // Built after initClick; this works because the listeners read openLockUseCase and
        // bindCardUseCase only when tapped.
        openLockUseCase = new OpenLockUseCase(new OpenLockGateway(), new OpenLockOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在开启门锁");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "门锁开启成功");
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), message);
            }
        });
        bindCardUseCase = new BindCardUseCase(new BindCardGateway(), new BindCardOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在授权");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "授权成功");
            }

            @Override
            public void failed(String message) {
                if(loadingDialog != null) {
                    loadingDialog.remove();
                }
                // For bind-card, message is the server errorMessage or an exception message, and
                // either can be null.
                ToastUtil.showNormalToast(getContext(), message);
            }
        });
        // Hides the emergency-password entry when no rushPwd is set, or once more than 24 hours
        // (24*60*60*1000 = 86,400,000 ms) have passed since the departure time. A null departure
        // time never hides it. Example: with departure at t ms the entry stays visible until the
        // current time passes t + 86,400,000. The check runs only here, so the visibility is not
        // updated while the piece stays open.
        if(TextUtils.isEmpty(lockSetDto.rushPwd)
                || (userApply.hostelApplyDepartureTime != null && (new Date().getTime() > userApply.hostelApplyDepartureTime + 24*60*60*1000))) {
            password.setVisibility(View.GONE);
        }else {
            password.setVisibility(View.VISIBLE);
        }
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen by removing the piece itself.
                remove();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a ResetPwdPiece for the same lock to box 0, the box that also holds the
                // loading dialogs.
                Boxes.getInstance().getBox(0).add(new ResetPwdPiece(lockSetDto));
            }
        });

        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps while a bind request is running are dropped by the use case's
                // isWorking flag, with no callback.
                bindCardUseCase.bindCard(lockSetDto.lockCode);
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLockUseCase.openLock(lockSetDto.lockCode);
            }
        });
        
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks rushPwd at tap time; the entry is already hidden when it is empty at
                // creation, so this toast is a fallback.
                if(TextUtils.isEmpty(lockSetDto.rushPwd)) {
                    ToastUtil.showNormalToast(getContext(), "未开放应急密码");
                }else {
                    Boxes.getInstance().getBox(0).add(new UserPasswordPiece(lockSetDto));
                }
            }
        });
    }


    private void initView() {
        back = findViewById(R.id.layout_header_back);
        reset = findViewById(R.id.reset);
        auth = findViewById(R.id.auth);
        open = findViewById(R.id.open);
        password = findViewById(R.id.password);
        layout_header_batter = findViewById(R.id.layout_header_batter);
        layout_header_wifi = findViewById(R.id.layout_header_wifi);
    }

    @Override
    public boolean back() {
        return true;
    }
}
