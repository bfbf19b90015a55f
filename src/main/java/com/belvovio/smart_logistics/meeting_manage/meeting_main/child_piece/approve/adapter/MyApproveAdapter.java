/*
 * Binds each approval list entry to one meeting_manager_item row in a BaseQuickAdapter list. For
 * every row, convert fills the room name, meeting name and capacity texts, loads the first room
 * image over a placeholder, formats the date and time range, and picks a status icon and label
 * from the meeting status. The list given to the constructor is the adapter's data, and the
 * adapter keeps no other state.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.gateway.dto.MyApproveDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.type.MeetingStatusType;
import com.belvovio.smart_logistics.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyApproveAdapter extends BaseQuickAdapter<MyApproveDto.ListBean, BaseViewHolder> {

    public MyApproveAdapter(List<MyApproveDto.ListBean> list){
        super(R.layout.meeting_manager_item,list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder vh, MyApproveDto.ListBean item) {
        // Rows with no holder or no item are left untouched rather than partly filled.
        if(vh != null && item != null) {
            // Concatenating onto an empty string turns a null name into the text null instead of
            // throwing.
            vh.setText(R.id.tv_meeting_manager_item_title, ""+item.getRoomName());
            vh.setText(R.id.tv_meeting_manager_item_theme_content, ""+item.getMeetingName());
            // The switch below replaces this label for each known status.
            vh.setText(R.id.tv_meeting_manager_item_status, ""+item.getMeetingName());
            // 显示会议封面
            ImageView ivPic = vh.getView(R.id.iv_meeting_manager_item_pic);
            // Reset to the default room picture first, because holders are reused and a row
            // without images would otherwise keep the previous row's picture.
            ivPic.setImageResource(R.mipmap.ic_meeting_room_normal);
            MyApproveDto.ListBean.HqMeetingRoomVoBean hqMeetingRoomVoBean = item.getHqMeetingRoomVo();
            if(hqMeetingRoomVoBean != null){
                List<MyApproveDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean> roomImgListBeans = hqMeetingRoomVoBean.getRoomImgList();
                if(roomImgListBeans != null && roomImgListBeans.size() > 0) {
                    MyApproveDto.ListBean.HqMeetingRoomVoBean.RoomImgListBean roomImgListBean = roomImgListBeans.get(0);
                    // The URL is directory plus file name with nothing inserted between them, so a
                    // directory img/ and a name a.jpg give img/a.jpg.
                    ImageLoader.load(ivPic, roomImgListBean.getDirectory()+ roomImgListBean.getImgUrl());
                }
                // Capacity is shown as the number followed by the people unit, e.g. 12 becomes
                // 12人, and is set only when the room object exists.
                vh.setText(R.id.tv_meeting_manager_item_capacity, hqMeetingRoomVoBean.getCapacityNum()+ "人");
            }
            // 显示会议时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = sdf.format(new Date(item.getStartDate()));
            String endDate = sdf.format(new Date(item.getEndDate()));
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            // Start and end clock times come from DateUtil.makeDate, given the day and the
            // separate time field, and are then formatted as HH:mm.
            String meetingTime = sdf1.format(DateUtil.makeDate(new Date(item.getStartDate()), item.getStartTime()));
            String meetingEndTime = sdf1.format(DateUtil.makeDate(new Date(item.getEndDate()), item.getEndTime()));
            // A cycle of zero shows only the start day; any other value shows the start and end
            // days joined by a long dash; both then append a tab and a range such as 09:00-10:30.
            if(item.getMeetingCycle() == 0) { // 不循环
                vh.setText(R.id.tv_meeting_manager_item_time_content, startDate + "\t" + meetingTime+"-"+meetingEndTime);
            } else {
                vh.setText(R.id.tv_meeting_manager_item_time_content, startDate + "——" + endDate + "\t" + meetingTime+"-"+meetingEndTime);
            }
            // 显示会议状态
            ImageView ivStatus = vh.getView(R.id.iv_meeting_manager_item_status);
              // Waiting-to-start and in-progress share one icon and differ only in label; other
              // status values leave the icon and label as already set.
              switch (item.getMeetingStatus()) {
                  case MeetingStatusType.WAITING_FOR_AUDIT: // 待审核
                      ivStatus.setBackgroundResource(R.mipmap.ic_waintg_for_audit);
                      vh.setText(R.id.tv_meeting_manager_item_status, "待审核");
                      break;
                  case MeetingStatusType.WAITING_TO_START: // 待开会
                      ivStatus.setBackgroundResource(R.mipmap.ic_waintg_for_start);
                      vh.setText(R.id.tv_meeting_manager_item_status, "待开会");
                      break;
                  case MeetingStatusType.PROCESSING: // 进行中
                      ivStatus.setBackgroundResource(R.mipmap.ic_waintg_for_start);
                      vh.setText(R.id.tv_meeting_manager_item_status, "进行中");
                      break;
                  case MeetingStatusType.OVER: // 已结束
                      ivStatus.setBackgroundResource(R.mipmap.ic_over);
                      vh.setText(R.id.tv_meeting_manager_item_status, "已结束");
                      break;
                  case MeetingStatusType.CANCLE: // 已取消
                      ivStatus.setBackgroundResource(R.mipmap.ic_cancle);
                      vh.setText(R.id.tv_meeting_manager_item_status, "已取消");
                      break;
                  default:
                      break;
            }
        }
    }
}
