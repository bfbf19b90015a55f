/*
 * Binds each MeetingRoomLockDto row into the meetingroom_lock_item layout in one of two modes,
 * fixed by the type passed at construction. The mode decides which dates, times and text fill the
 * three text views. The row's checked flag drives both the checkbox and the text colours. Taps on
 * the check area and the content area are passed to an OnRecordItemClickListener, which can be set
 * at any time after construction and is ignored while null.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.dto.MeetingRoomLockDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MeetingRoomLockAdapter extends BaseQuickAdapter<MeetingRoomLockDto, BaseViewHolder> {


    private OnRecordItemClickListener onRecordItemClickListener;
    private int type; //0锁定 1占用

    /**
     * The type is stored once and read on every bind, so one adapter instance shows only locks (0)
     * or only occupations (any other value).
     */
    public MeetingRoomLockAdapter(List<MeetingRoomLockDto> data, int type) {
        super(R.layout.meetingroom_lock_item, data);
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, MeetingRoomLockDto item) {
        if (holder != null && item != null) {
            // Type 0 shows the bare start and end dates with the record remark; every other value
            // takes the occupation branch below.
            if (type == 0) {
                holder.setText(R.id.tv_meetingroom_lock_item_startdate, TimeUtil.stampToDateStr(item.startDate));
                holder.setText(R.id.tv_meetingroom_lock_item_enddate, TimeUtil.stampToDateStr(item.endDate));
                holder.setText(R.id.tv_meetingroom_lock_item_content, item.recordRemark);
            } else {
                // Occupation rows add a second line with the daily time range to both date cells,
                // so both cells repeat the same range. For example, startTime 540 and endTime 600
                // produce the line "09:00~10:00".
                holder.setText(R.id.tv_meetingroom_lock_item_startdate, TimeUtil.stampToDateStr(item.startDate) + "\n" + getDateStr(item.startTime) + "~" + getDateStr(item.endTime));
                holder.setText(R.id.tv_meetingroom_lock_item_enddate, TimeUtil.stampToDateStr(item.endDate) + "\n" + getDateStr(item.startTime) + "~" + getDateStr(item.endTime));
                holder.setText(R.id.tv_meetingroom_lock_item_content, item.meetingTitle);
            }
            CheckBox cb_money_check = holder.getView(R.id.cb_meetingroom_lock_item_check);
            cb_money_check.setChecked(item.checked);
            holder.setTextColorRes(R.id.tv_meetingroom_lock_item_startdate, item.checked ? R.color.colorPrimary : R.color.textColor);
            holder.setTextColorRes(R.id.tv_meetingroom_lock_item_enddate, item.checked ? R.color.colorPrimary : R.color.textColor);
            holder.setTextColorRes(R.id.tv_meetingroom_lock_item_content, !item.checked ? R.color.textColor : R.color.colorPrimary);

            LinearLayout ll_meetingroom_lock_item_check = (LinearLayout) holder.findView(R.id.ll_meetingroom_lock_item_check);
            // The position is read when the tap happens, not when the row is bound, so it stays
            // correct after rows shift without a rebind.
            ll_meetingroom_lock_item_check.setOnClickListener(v -> {
                if (onRecordItemClickListener != null) {
                    onRecordItemClickListener.onCheck(holder.getLayoutPosition());
                }
            });

            LinearLayout ll_meetingroom_lock_item_content = (LinearLayout) holder.findView(R.id.ll_meetingroom_lock_item_content);
            ll_meetingroom_lock_item_content.setOnClickListener(v -> {
                if (onRecordItemClickListener != null) {
                    onRecordItemClickListener.onClick(holder.getLayoutPosition());
                }
            });
        }
    }

    // minutes since midnight -> "HH:mm"
    private String getDateStr(int minutes) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between calls.
        return new SimpleDateFormat("HH:mm").format(TimeUtil.minutesToDate(minutes));
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        this.onRecordItemClickListener = onRecordItemClickListener;
    }


    /**
     * onCheck comes from the check area and onClick from the content area, each with the holder's
     * layout position.
     */
    public interface OnRecordItemClickListener {
        void onCheck(int position);

        void onClick(int position);
    }
}
