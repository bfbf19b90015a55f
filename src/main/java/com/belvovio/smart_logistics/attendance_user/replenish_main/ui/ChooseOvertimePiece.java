/*
 * Secondary page that lists overtime apply records so the user can pick one for an overtime
 * replenish. The attendance record and the list come in through the constructor. onCreateView
 * builds the header and the list, loads the list into the adapter, then wires item taps. A tap
 * opens ReplenishApplyPiece in box 0 with the attendance record and the tapped apply record. When
 * that page finishes with Result.OK, this page closes itself with Result.OK as well, so the result
 * reaches whoever opened it.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.adapter.ChooseOvertimeAdapter;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择加班补卡二级页面
 * Filename: ChooseOvertimePiece
 */
public class ChooseOvertimePiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private RecyclerView rv_choose_overtime_piece;

    //数据传递过来显示
    private AttendRecordDto mAttendRecordDto;
    /**
     * Stored as passed to the constructor and handed to the adapter by initData.
     */
    private List<ApplyRecordDto> applyRecordDtoList;

    private ChooseOvertimeAdapter adapter;

    public ChooseOvertimePiece(AttendRecordDto attendRecordDto, List<ApplyRecordDto> applyRecordDtos) {
        mAttendRecordDto = attendRecordDto;
        applyRecordDtoList = applyRecordDtos;
    }

    @Override
    public int layout() {
        return R.layout.choose_overtime_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first, because initData and initAction both use the adapter it
        // creates.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height so the header sits below the status
        // bar.
        View view_main_top = (View) findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("选择加班补卡");
        layout_header_home = findViewById(R.id.layout_header_home);
        // The home button leaves through the app-wide port instead of just closing this page.
        layout_header_home.setOnClickListener(view -> AppContext.userTokenInvalidInputPort.goHome());
        rv_choose_overtime_piece = findViewById(R.id.rv_choose_overtime_piece);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_choose_overtime_piece.setLayoutManager(linearLayoutManager);
        rv_choose_overtime_piece.setHasFixedSize(true);
        // The adapter starts empty, and initData then supplies the list from the constructor.
        adapter = new ChooseOvertimeAdapter(new ArrayList<>());
        rv_choose_overtime_piece.setAdapter(adapter);
    }

    private void initData() {
        adapter.setList(applyRecordDtoList);
    }


    private void initAction() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Any result other than OK leaves this list open so the user can make another choice.
            Boxes.getInstance().getBox(0).add(new ReplenishApplyPiece(mAttendRecordDto, adapter.getItem(position)), ((result, piece) -> {
                if (result == Result.OK) {
                    remove(Result.OK);
                }
            }));
        });
    }
}
