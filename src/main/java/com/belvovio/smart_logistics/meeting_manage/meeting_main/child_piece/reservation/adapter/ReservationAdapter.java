/*
 * Binds each reservation entry to a meeting_manager_item row. The row shows room name, meeting
 * name, the first room image, capacity, a date and time range, and a status icon and label. The
 * start and end dates are formatted as days, while the displayed times are derived through
 * DateUtil.makeDate. The meeting cycle decides whether one day or a date range is shown.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.reservation.gateway.dto.MyReservationDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.type.MeetingStatusType;
import com.belvovio.smart_logistics.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReservationAdapter  extends BaseQuickAdapter<MyReservationDto.ListBean, BaseViewHolder> {

    public ReservationAdapter(List<MyReservationDto.ListBean> data) {
        super(R.layout.meeting_manager_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates unchanged to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyReservationDto.ListBean data) {
        // With no holder or item to bind, nothing is drawn.
        if(helper == null || data == null) return;

        // Concatenating with "" turns any value, including null, into text for setText.
        helper.setText(R.id.tv_meeting_manager_item_title, "" + data.getRoomName());
        helper.setText(R.id.tv_meeting_manager_item_theme_content, "" + data.getMeetingName());
        // This shows the meeting name until the switch below sets a label for a known status.
        helper.setText(R.id.tv_meeting_manager_item_status,"" + data.getMeetingName());

        ImageView imageView = (ImageView) helper.getView(R.id.iv_meeting_manager_item_pic);
        // The default picture is set first, so a row without images never keeps a picture from an
        // earlier binding.
        imageView.setImageResource(R.mipmap.ic_meeting_room_normal);
        MyReservationDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean = data.getHqMeetingRoomVo();
        if(hqMeetingRoomVoBean != null) {
            List<MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgList = hqMeetingRoomVoBean.getRoomImgList();
            if (roomImgList != null && roomImgList.size() > 0) {
                MyReservationDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBean = roomImgList.get(0);
                // The image address is the directory joined directly to the file path.
                ImageLoader.load(imageView, roomImgListBean.getDirectory() + roomImgListBean.getImgUrl());
            }

            helper.setText(R.id.tv_meeting_manager_item_capacity, hqMeetingRoomVoBean.getCapacityNum() + "人");
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The start and end dates are used as epoch milliseconds through Date(long).
        String startDate = dateFormat.format(new Date(data.getStartDate()));
        String endDate = dateFormat.format(new Date(data.getEndDate()));

        SimpleDateFormat timeFromat = new SimpleDateFormat("HH:mm");
        // The HH:mm text comes from whatever Date DateUtil.makeDate returns for the day and the
        // stored time value.
        String startTime = timeFromat.format(DateUtil.makeDate(new Date(data.getStartDate()), data.getStartTime()));
        String endTime = timeFromat.format(DateUtil.makeDate(new Date(data.getEndDate()), data.getEndTime()));

        // A cycle of 0 shows one date, a tab and a range such as 09:00-10:30. Any other cycle
        // shows start date, a long dash and end date before the same time range.
        if(data.getMeetingCycle() == 0){
            helper.setText(R.id.tv_meeting_manager_item_time_content, startDate + "\t" + startTime + "-" + endTime);
        }else{
            helper.setText(R.id.tv_meeting_manager_item_time_content, startDate + "——" + endDate + "\t" + startTime + "-" + endTime);
        }

        ImageView ivStatus = (ImageView) helper.getView(R.id.iv_meeting_manager_item_status);
        // Processing reuses the waiting-to-start icon. A status matching no case leaves the icon
        // untouched and the label as the meeting name.
        switch (data.getMeetingStatus()){
            case MeetingStatusType.WAITING_FOR_AUDIT:
                ivStatus.setBackgroundResource(R.mipmap.ic_waintg_for_audit);
                helper.setText(R.id.tv_meeting_manager_item_status,"待审核");
                break;
            case MeetingStatusType.WAITING_TO_START:
                ivStatus.setBackgroundResource(R.mipmap.ic_waintg_for_start);
                helper.setText(R.id.tv_meeting_manager_item_status,"待开会");
                break;
            case MeetingStatusType.PROCESSING:
                ivStatus.setBackgroundResource(R.mipmap.ic_waintg_for_start);
                helper.setText(R.id.tv_meeting_manager_item_status,"进行中");
                break;
            case MeetingStatusType.OVER:
                ivStatus.setBackgroundResource(R.mipmap.ic_over);
                helper.setText(R.id.tv_meeting_manager_item_status,"已结束");
                break;
            case MeetingStatusType.CANCLE:
                ivStatus.setBackgroundResource(R.mipmap.ic_cancle);
                helper.setText(R.id.tv_meeting_manager_item_status,"已取消");
                break;
        }
    }
}
