/*
 * Displays a lock's emergency password and its start and end times from a LockSetDto. All setup
 * happens in onCreateView. It binds the header and text views, sets the title, and wires back to
 * remove this piece and home to the app-wide goHome call. It then fills the fields as formatted
 * date-time strings.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

import java.text.SimpleDateFormat;

public class UserPasswordPiece extends GuiPiece {

    private LockSetDto lockSetDto;
    /**
     * No locale or time zone is given, so the device defaults apply.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView lock_code;
    private TextView start_time;
    private TextView end_time;
    private TextView layout_header_title;
    private View layout_header_back;
    private View layout_header_home;

    public UserPasswordPiece(LockSetDto lockSetDto) {
        this.lockSetDto = lockSetDto;
    }

    @Override
    public int layout() {
        return R.layout.user_pwd_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        lock_code = findViewById(R.id.lock_code);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("应急密码");
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        layout_header_home =  findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        // The lock_code view shows rushPwd, the emergency password, not the lock's code.
        lock_code.setText(lockSetDto.rushPwd);
        // keyStartTime and keyEndTime must be non-null, or format throws and the view setup stops
        // here.
        start_time.setText(simpleDateFormat.format(lockSetDto.keyStartTime));
        end_time.setText(simpleDateFormat.format(lockSetDto.keyEndTime));
    }

    @Override
    public boolean back() {
        return true;
    }
}
