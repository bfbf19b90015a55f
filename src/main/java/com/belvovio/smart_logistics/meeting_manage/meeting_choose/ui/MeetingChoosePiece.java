/*
 * Popup that lists the meetings passed in, lets the user pick one, and on confirm opens the
 * sign-in piece for that meeting. The constructor copies the given list. onCreateView then builds
 * the views, loads the copy into the adapter and wires the listeners, in that order, because the
 * later steps use the adapter made first. Selection is kept in two places: each record's checked
 * flag drives the radio buttons, and selectedIndex tells the confirm button which record to hand
 * on. The popup removes itself when it is closed, or when the sign-in piece reports OK.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.adapter.MeetingChooseAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_sign.ui.MeetingSignPiece;
import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingChoosePiece extends GuiPiece {

    private ImageView iv_meeting_choose_close;
    private RecyclerView rv_meeting_choose;
    private TextView tv_meeting_choose_ok;
    private MeetingChooseAdapter adapter;

    private List<MeetingSignRecordDto> meetingSignRecordDtoList = new ArrayList<>();
    /**
     * -1 means no row has been tapped yet. The confirm button only shows a prompt until a row is
     * chosen.
     */
    private int selectedIndex = -1;

    public MeetingChoosePiece(List<MeetingSignRecordDto> meetingSignRecordDtoList) {
        // The piece keeps its own list, so later changes to the caller's list do not change the
        // rows. The same record objects are added, so checked flags set here also appear on the
        // caller's records.
        this.meetingSignRecordDtoList.clear();
        this.meetingSignRecordDtoList.addAll(meetingSignRecordDtoList);
    }

    @Override
    public int layout() {
        return R.layout.meeting_choose_piece;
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
    public void onCreateView(ViewGroup rootView, Context context) {
        super.onCreateView(rootView, context);
        initView();
        // Must run after initView, which creates the adapter that receives the list.
        initData();
        initAction();
    }

    private void initView() {
        iv_meeting_choose_close = findViewById(R.id.iv_meeting_choose_close);
        rv_meeting_choose = findViewById(R.id.rv_meeting_choose);
        tv_meeting_choose_ok = findViewById(R.id.tv_meeting_choose_ok);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_meeting_choose.setLayoutManager(layoutManager);
        rv_meeting_choose.setHasFixedSize(true);

        adapter = new MeetingChooseAdapter(new ArrayList<>());
        rv_meeting_choose.setAdapter(adapter);
        // Shows a "no meetings" placeholder for an empty list. The popup still works then, and
        // confirming only shows the prompt toast.
        adapter.setEmptyView(new RepairCommonAdapterEmptyView(getContext(), "暂无会议"));

    }

    private void initData() {
        adapter.setList(meetingSignRecordDtoList);
    }


    private void initAction() {
        //返回
        iv_meeting_choose_close.setOnClickListener(v -> {
            remove();
        });

        //单选
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Every record is cleared before the tapped one is marked, so at most one record is
            // checked. The lambda's own adapter parameter shadows the field, which is why
            // this.adapter is used.
            for (MeetingSignRecordDto item: this.adapter.getData()) {
                item.checked = false;
            }
            MeetingSignRecordDto item = this.adapter.getItem(position);
            item.checked = true;
            this.selectedIndex = position;
            // A full refresh is needed because the row that was checked before also changes.
            this.adapter.notifyDataSetChanged();
        });

        //选择
        tv_meeting_choose_ok.setOnClickListener(v -> {
            // Example: the popup opens with three meetings and the user confirms without tapping,
            // so the toast appears. After tapping the second row, selectedIndex is 1 and that
            // record is passed to MeetingSignPiece.
            if (selectedIndex == -1) {
                ToastUtil.showNormalToast(getContext(), "请选择您要签到的会议");
            } else {
                MeetingSignPiece meetingSignPiece = new MeetingSignPiece(adapter.getItem(selectedIndex));
                // The sign-in piece is added to box 0. This popup is removed only when the
                // callback reports Result.OK; any other result leaves it open with the selection
                // intact.
                Boxes.getInstance().getBox(0).add(meetingSignPiece, (result, piece) -> {
                    if (result == Result.OK) {
                        remove();
                    }
                });
            }
        });

    }

}
