/*
 * Shows the available meeting rooms for one search date as a vertical list, under a header whose
 * title carries that date and a filter button. onCreateView binds the views, then builds the
 * adapter and a GetAvailableMeetingRoomRequest seeded with the same date string, then wires the
 * listeners, in that order because each step uses fields the previous one set. Tapping a room
 * opens MeetingReservationEditPiece, and when that piece returns OK this piece closes with
 * Result.OK. The filter button opens MeetingReservationPiece with the shared request, and on
 * success replaces the list, the adapter date and the title.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor.GetAvailableMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.ui.MeetingReservationPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.adapter.MeetingReservationAvailableListAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingReservationEditPiece;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.Date;
import java.util.List;

/**
 * 会议室预订列表
 */
public class MeetingReservationAvailableListPiece extends GuiPiece {
    TextView layout_header_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;
    private RecyclerView recyclerView;
    /**
     * Room list handed in by the caller; the adapter is constructed with it, and the item-click
     * listener reads rooms from it by position.
     */
    private List<AvailableMeetingRoomDto> data;
    /**
     * Day being viewed; it feeds the header title, the adapter and the request's meetingDate, and
     * is passed on to the edit piece.
     */
    private Date searchDate;

    MeetingReservationAvailableListAdapter adapter;
    /**
     * Filter criteria created once in initData; the same object is handed to
     * MeetingReservationPiece every time the filter button is tapped.
     */
    GetAvailableMeetingRoomRequest request;

    public MeetingReservationAvailableListPiece(List<AvailableMeetingRoomDto> data, Date searchDate) {
        this.data = data;
        this.searchDate = searchDate;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.meeting_my_reservation_available_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initData needs the recyclerView found in initView, and initListener needs
        // the adapter from initData and the header button from initView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //适配状态栏高度，通过添加view顶高的方式
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        //左上角返回按钮
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        //头部标题
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        // The title embeds searchDate formatted by TimeUtil.stampToDateStr, the same format
        // initData stores in request.meetingDate, so the filter callback can rebuild the title
        // from that string.
        layout_header_title.setText("会议室列表(" + TimeUtil.stampToDateStr(searchDate.getTime()) + ")");

        //右上角返回首页按钮
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        // The home button gets a listener but is hidden straight away, so it cannot be reached on
        // this screen.
        layout_header_home.setVisibility(View.GONE);

        //右上角功能按钮
        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("筛选");

        recyclerView = (RecyclerView) findViewById(R.id.rv_meeting_my_reservation_availiable_list_piece);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        //RecyclerView当前是线性显示
        adapter = new MeetingReservationAvailableListAdapter(data, searchDate);
        recyclerView.setAdapter(adapter);

        request = new GetAvailableMeetingRoomRequest();
        // Seeds the filter request with the displayed day, so the filter screen starts from the
        // date shown in the title.
        request.meetingDate = TimeUtil.stampToDateStr(searchDate.getTime());
    }

    private void initListener() {
        // The lambda's adapter parameter shadows the field; a position at or beyond the size of
        // data is ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (data.size() > position) {
                AvailableMeetingRoomDto availableMeetingRoomDto = data.get(position);
                // A locked room only shows a toast and is never opened for editing.
                if (availableMeetingRoomDto.getRecordDetailVo().isLockFlag()) {
                    ToastUtil.showNormalToast(getContext(),"会议室被锁定");
                    return;
                }
                // When the edit piece reports Result.OK, this list also closes with Result.OK,
                // passing the success on to whoever opened it.
                Boxes.getInstance().getBox(0).add(new MeetingReservationEditPiece(availableMeetingRoomDto, searchDate), (result, piece) -> {
                    if (result != null && result == Result.OK) {
                        remove(Result.OK);
                    }
                });
            }
        });

        // Registers the call button id; without it the child-click listener below would not
        // receive taps on that view.
        adapter.addChildClickViewIds(R.id.cl_meeting_my_reservation_available_list_piece_item_callphone);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            //列表item中的打电话按钮
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
                AvailableMeetingRoomDto availableMeetingRoomDto = (AvailableMeetingRoomDto) adapter.getData().get(position);
                if (availableMeetingRoomDto != null) {
                    List<AvailableMeetingRoomDto.RoomUserListBean> roomUserList = availableMeetingRoomDto.getRoomUserList();
                    if (roomUserList != null && roomUserList.size() > 0) {
                        // Only the first entry of roomUserList is ever called.
                        AvailableMeetingRoomDto.RoomUserListBean roomUserListBean = roomUserList.get(0);
                        if (roomUserListBean != null && !TextUtils.isEmpty(roomUserListBean.getUserPhone())) {
                            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                                if (result == Result.OK) {
                                    String userPhone = roomUserListBean.getUserPhone();
                                    // The cast requires this piece to run with an Activity
                                    // context; any other Context throws ClassCastException.
                                    CallUtil.callPermission((Activity) getContext(), userPhone);
                                }
                            });
                        }
                    }
                }
            }
        });

        layout_header_textbtn.setOnClickListener(v -> {
            // onSucceed reads request.meetingDate back from this same object after the filter
            // piece finishes.
            Boxes.getInstance().getBox(0).add(new MeetingReservationPiece(request), new ResultDataCallback<List<AvailableMeetingRoomDto>>() {

                // The cancel, failure and delete callbacks leave the current list, date and title
                // as they were.
                @Override
                public void onCanceled() {

                }

                @Override
                public void onSucceed(List<AvailableMeetingRoomDto> data) {
                    //筛选会议室成功后，刷新列表数据
                    adapter.setSearchDate(TimeUtil.stringToDate(request.meetingDate));
                    adapter.setList(data);
                    layout_header_title.setText("会议室列表(" + request.meetingDate + ")");
                }

                @Override
                public void onFailed(Object error) {

                }

                @Override
                public void onDeleted(List<AvailableMeetingRoomDto> data) {

                }
            });
        });
    }
}
