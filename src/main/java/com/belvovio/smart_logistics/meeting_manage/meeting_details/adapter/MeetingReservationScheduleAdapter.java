/*
 * Renders a reservation's flow records as a timeline. Each row gets an icon and a record line
 * chosen by the record's meetingStatus, plus its flow title. The approver name and participant
 * text do not come from the records: the owner sets them on the adapter, and they are read when a
 * row binds. Rows bound before the setters are called show the text "null" in those lines.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.dto.MeetingReservationDetailsDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class MeetingReservationScheduleAdapter extends BaseQuickAdapter<MeetingReservationDetailsDto.FlowListBean, BaseViewHolder> {

    //审批人用户名
    private String approverUserName;
    //参会人
    private String participant;

    public MeetingReservationScheduleAdapter(List<MeetingReservationDetailsDto.FlowListBean> data) {
        super(R.layout.meeting_reservation_schedule_adapter_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingReservationDetailsDto.FlowListBean item) {
        if (helper != null && item != null) {
            ImageView iv_meeting_reservation_schedule_adapter_item_icon = helper.findView(R.id.iv_meeting_reservation_schedule_adapter_item_icon);

            //按会议状态设置图标和记录文字
            switch (item.getMeetingStatus()) {
                // Status 1 shows the blue icon and the submission time formatted from recordTime.
                case 1:
                    iv_meeting_reservation_schedule_adapter_item_icon.setImageResource(R.mipmap.ic_follow_blue);
                    helper.setText(R.id.tv_meeting_reservation_schedule_adapter_item_record, "提交时间：" + TimeUtil.stampToDateTimeStr(item.getRecordTime()));
                    break;

                // Status 2 shows the adapter-wide approverUserName, so every status-2 row displays
                // the same approver.
                case 2:
                    iv_meeting_reservation_schedule_adapter_item_icon.setImageResource(R.mipmap.ic_follow_yellow);
                    helper.setText(R.id.tv_meeting_reservation_schedule_adapter_item_record, "审批人：" + approverUserName);
                    break;

                // Status 3 shows the adapter-wide participant text, identical on every status-3
                // row.
                case 3:
                    iv_meeting_reservation_schedule_adapter_item_icon.setImageResource(R.mipmap.ic_follow_green);
                    helper.setText(R.id.tv_meeting_reservation_schedule_adapter_item_record, "参会人：" + participant);
                    break;

                // Statuses 4 and 5 share the red icon and show the record's own flowRecord;
                // appending "" turns a null record into "null".
                case 4:
                case 5:
                    iv_meeting_reservation_schedule_adapter_item_icon.setImageResource(R.mipmap.ic_follow_red);
                    helper.setText(R.id.tv_meeting_reservation_schedule_adapter_item_record, item.getFlowRecord()+"");
                    break;
            }

            // The title is set for every status. A status with no case above leaves the icon and
            // record text as the recycled view had them.
            helper.setText(R.id.tv_meeting_reservation_schedule_adapter_item_title, item.getFlowTitle() + "");
        }

    }

    //设置审批人姓名
    public void setApproverUserName(String approverUserName) {
        // Only rows bound after this call pick up the new name. Rows already on screen need a
        // refresh.
        this.approverUserName = approverUserName;
    }

    //设置参会人
    public void setParticipant(String participant) {
        // Same as the approver name: only rows bound after this call show the new text.
        this.participant = participant;
    }

}
