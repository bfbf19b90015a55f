/*
 * A footer row for the member list with an "add participants" text. A tap on it is passed to the
 * listener set through the setter, and taps before any listener is set are ignored.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

public class MeetingEditMemberAdapterFooterView extends LinearLayout {
    private TextView tvAdd;
    private MeetingRoomEditMemberAdapterFooterViewListener listener;


    public MeetingEditMemberAdapterFooterView(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // Inflates straight into this LinearLayout, since attachToRoot is true.
        LayoutInflater.from(context).inflate(R.layout.meeting_edit_member_adapter_item_footer, this, true);
        tvAdd = (TextView) findViewById(R.id.tv_meeting_edit_member_adapter_item_add_participants);
    }

    private void initListener(){
        tvAdd.setOnClickListener(v -> {
            // Taps do nothing until setMeetingRoomEditMemberAdapterFooterViewListener has been
            // called.
            if (listener!=null){
                listener.onClick();
            }

        });
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setMeetingRoomEditMemberAdapterFooterViewListener(MeetingRoomEditMemberAdapterFooterViewListener meetingRoomEditMemberAdapterFooterViewListener){
        listener=meetingRoomEditMemberAdapterFooterViewListener;
    }


    public interface MeetingRoomEditMemberAdapterFooterViewListener {
        void onClick();
    }
}
