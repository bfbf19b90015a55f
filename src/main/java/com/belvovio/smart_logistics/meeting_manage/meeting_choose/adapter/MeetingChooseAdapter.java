/*
 * Binds each meeting sign-in record to one row of a single-choice list. A radio button mirrors the
 * record's checked flag, one text shows the room and meeting names on two lines, and another shows
 * the start date and start time. The adapter only reads the records; whoever owns the list changes
 * their checked flags and refreshes it.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.adapter;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class MeetingChooseAdapter extends BaseQuickAdapter<MeetingSignRecordDto, BaseViewHolder> {

    public MeetingChooseAdapter(List<MeetingSignRecordDto> data) {
        super(R.layout.meeting_choose_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingSignRecordDto item) {
        // A null helper or item leaves the row untouched, so a recycled view keeps whatever it
        // showed before.
        if (helper != null && item != null) {
            RadioButton rb_meeting_choose_item = helper.findView(R.id.rb_meeting_choose_item);
            TextView tv_meeting_choose_name = helper.findView(R.id.tv_meeting_choose_name);
            TextView tv_meeting_choose_time = helper.findView(R.id.tv_meeting_choose_time);

            // The checked state is re-applied from the record on every bind, so a recycled row
            // never keeps a stale selection.
            rb_meeting_choose_item.setChecked(item.checked);
            tv_meeting_choose_name.setText("会议室：" + item.roomName + "\n会议主题：" + item.meetingName);
            // startDate and startTime are each converted by a different TimeUtil method and joined
            // by a single space.
            tv_meeting_choose_time.setText(TimeUtil.stampToDateStr(item.startDate) + " " + TimeUtil.minutesToHHmm(item.startTime));
        }
    }

}
