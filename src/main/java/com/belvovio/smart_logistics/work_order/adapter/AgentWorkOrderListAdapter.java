/*
 * Shows work orders as rows of the inspection_order_item layout in a RecyclerView through
 * BaseQuickAdapter, and passes row taps to one optional listener as a layout position. convert
 * fills the name, submitter and creation time for every item. Only InspectionWorkOderDto items get
 * the "巡检" type label and have the fourth text hidden. The listener field is read when a tap
 * happens, so a listener set after binding still receives the tap.
 */
package com.belvovio.smart_logistics.work_order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.belvovio.smart_logistics.work_order.dto.WorkOderBaseDto;

import java.util.List;

public class AgentWorkOrderListAdapter extends BaseQuickAdapter<WorkOderBaseDto, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public AgentWorkOrderListAdapter(List<WorkOderBaseDto> data) {
        super(R.layout.inspection_order_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, final WorkOderBaseDto item) {
        if (holder != null && item != null) {
            TextView tv_first = (TextView) holder.findView(R.id.tv_first);
            TextView tv_status = (TextView) holder.findView(R.id.tv_status);
            ImageView iv_status = (ImageView) holder.findView(R.id.iv_status);
            // The status icon is hidden on every row, and tv_status shows the creation time rather
            // than a status.
            iv_status.setVisibility(View.GONE);
            TextView tv_second = (TextView) holder.findView(R.id.tv_second);
            TextView tv_third = (TextView) holder.findView(R.id.tv_third);
            TextView tv_forth = (TextView) holder.findView(R.id.tv_forth);
            tv_first.setText(item.errorName);
            tv_third.setText("提报人：" + item.createUserName);
            // The time is formatted without seconds, so two orders created within the same minute
            // show the same text.
            tv_status.setText(TimeUtil.stampToDateTimeNoSec(item.createTime));
            if (item instanceof InspectionWorkOderDto) {
                InspectionWorkOderDto inspectionDto = (InspectionWorkOderDto) item;
                tv_second.setText("类型：巡检");
                tv_forth.setVisibility(View.GONE);
            }
            // The handler is set again on every bind, which replaces the one left by an earlier
            // bind of this recycled view.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after rows above it are inserted or removed.
                    onItemClickListener.onItemClick(holder.getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onitemClickListener) {
        this.onItemClickListener = onitemClickListener;
    }
}
