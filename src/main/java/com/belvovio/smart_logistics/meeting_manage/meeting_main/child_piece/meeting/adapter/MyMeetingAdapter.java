/*
 * Binds each meeting record from a paged list into one row of the meeting_manager_item layout.
 * Each time a row is shown, convert fills the room name, meeting name, room picture and capacity,
 * a formatted date and time line, and a status icon with its label. No state is kept between rows,
 * so every view a row may reuse is set again on each bind.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.meeting.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.cardadapter.dto.MyMeetingDto;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.type.MeetingStatusType;
import com.belvovio.smart_logistics.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMeetingAdapter extends BaseQuickAdapter<MyMeetingDto.ListBean, BaseViewHolder> {
    /**
     * Fixes every row to the single meeting_manager_item layout; the given list becomes the
     * adapter's data.
     */
    public MyMeetingAdapter(List<MyMeetingDto.ListBean> data) {
        super(R.layout.meeting_manager_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class, so view holders are built the same way as in
        // BaseQuickAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMeetingDto.ListBean item) {
        // A null holder or item leaves the row exactly as it was last bound.
        if (null != helper && null != item) {
            helper.setText(R.id.tv_meeting_manager_item_title, "" + item.getRoomName());
            helper.setText(R.id.tv_meeting_manager_item_theme_content, "" + item.getMeetingName());
            // This is a placeholder: for statuses 1 to 5 the switch below replaces it with a
            // status word, and for any other status the meeting name stays.
            helper.setText(R.id.tv_meeting_manager_item_status, "" + item.getMeetingName());

            // 设置会议图片
            ImageView imageView = helper.getView(R.id.iv_meeting_manager_item_pic);
            // Reset to the default picture first, so a row whose room has no images does not keep
            // a picture bound to a reused view.
            imageView.setImageResource(R.mipmap.ic_meeting_room_normal);
            MyMeetingDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVo = item.getHqMeetingRoomVo();
            if (null != hqMeetingRoomVo) {
                List<MyMeetingDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgList = hqMeetingRoomVo.getRoomImgList();
                if (null != roomImgList && roomImgList.size() > 0) {
                    MyMeetingDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean bean = roomImgList.get(0);
                    // Only the first room image is loaded, and its address is the directory and
                    // file name joined with no separator added.
                    ImageLoader.load(imageView, bean.getDirectory() + bean.getImgUrl());
                }

                // Capacity is written only when room data exists, e.g. 20 becomes "20人".
                helper.setText(R.id.tv_meeting_manager_item_capacity, hqMeetingRoomVo.getCapacityNum() + "人"); //会议室容量
            }

            // Start and end days both come from epoch-millisecond values and are formatted as
            // year-month-day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String start = sdf.format(new Date(item.getStartDate()));
            String end = sdf.format(new Date(item.getEndDate()));

            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            // Clock times come from DateUtil.makeDate, given the day and the separate time field,
            // and are shown as hours and minutes, e.g. "09:00".
            String starTime = sdf1.format(DateUtil.makeDate(new Date(item.getStartDate()), item.getStartTime()));
            String endTime = sdf1.format(DateUtil.makeDate(new Date(item.getEndDate()), item.getEndTime()));

            // A meeting cycle of 0 shows one day with its time span, "day\t09:00-10:30"; any other
            // value shows the day range first, "startDay——endDay\t09:00-10:30".
            if (item.getMeetingCycle() == 0) { //不重复的时候时间
                helper.setText(R.id.tv_meeting_manager_item_time_content, start + "\t" + starTime + "-" + endTime);
            } else {
                helper.setText(R.id.tv_meeting_manager_item_time_content, start + "——" + end + "\t" + starTime + "-" + endTime);
            }

            ImageView status = helper.getView(R.id.iv_meeting_manager_item_status);
            int meetingStatus = item.getMeetingStatus();
            // 1 待审核  2 待开始   3 进行中  4 已结束  5已取消
            switch (meetingStatus) {
                case MeetingStatusType.WAITING_FOR_AUDIT:
                    status.setBackgroundResource(R.mipmap.ic_waintg_for_audit);
                    helper.setText(R.id.tv_meeting_manager_item_status, "待审核");
                    break;
                case MeetingStatusType.WAITING_TO_START:
                    status.setBackgroundResource(R.mipmap.ic_waintg_for_start);
                    helper.setText(R.id.tv_meeting_manager_item_status, "待开会");
                    break;
                case MeetingStatusType.PROCESSING:
                    // A meeting in progress reuses the waiting-to-start icon and differs only in
                    // its label.
                    status.setBackgroundResource(R.mipmap.ic_waintg_for_start);
                    helper.setText(R.id.tv_meeting_manager_item_status, "进行中");
                    break;
                case MeetingStatusType.OVER:
                    status.setBackgroundResource(R.mipmap.ic_over);
                    helper.setText(R.id.tv_meeting_manager_item_status, "已结束");
                    break;
                case MeetingStatusType.CANCLE:
                    status.setBackgroundResource(R.mipmap.ic_cancle);
                    helper.setText(R.id.tv_meeting_manager_item_status, "已取消");
                    break;
                // An unknown status leaves the icon unchanged and the label set to the meeting
                // name.
                default:
                    break;
            }
        }

    }

}
