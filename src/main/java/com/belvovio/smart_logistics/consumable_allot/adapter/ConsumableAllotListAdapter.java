/*
 * Binds one card per consumable requisition, showing the applicant title, apply time, requisition
 * number, allotment status and requested content. A blank recordId marks a request that still
 * awaits allotment, and for it the card shows the allot button and its divider; otherwise both are
 * hidden. Taps on the allot button go to OnButtonClickListener along with the row's current
 * position.
 */
package com.belvovio.smart_logistics.consumable_allot.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ConsumableAllotListAdapter extends BaseQuickAdapter<ConsumeAllotDto, BaseViewHolder> {

    /**
     * Read at tap time, so it can be set after the rows are bound; with none set, taps do nothing.
     */
    private OnButtonClickListener onButtonClickListener;

    public ConsumableAllotListAdapter(List<ConsumeAllotDto> data) {
        super(R.layout.consumable_allot_list_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsumeAllotDto item) {
        if (holder != null && item != null) {
            TextView tvTitle = (TextView) holder.findView(R.id.tv_consumable_allot_list_item_title);
            TextView tvApplyTime = (TextView) holder.findView(R.id.tv_consumable_allot_list_item_applytime);
            TextView tvApplyCode = (TextView) holder.findView(R.id.tv_consumable_allot_list_item_applycode);
            TextView tvAllotStatus = (TextView) holder.findView(R.id.tv_consumable_allot_list_item_allotstatus);
            ImageView ivAllotStatusIcon = (ImageView) holder.findView(R.id.iv_consumable_allot_list_item_allotstatus_icon);
            TextView tvAssetNames = (TextView) holder.findView(R.id.tv_consumable_allot_list_item_assetnames);
            View viewLine = holder.findView(R.id.view_line1);
            TextView tvAllot = (TextView) holder.findView(R.id.tv_consumable_allot_list_item_allot);

            tvTitle.setText(item.userName + "提交的耗材领用");
            tvApplyTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.applyTime)));
            tvApplyCode.setText("领用单编号：" + item.id);
            // TextUtils.isEmpty treats both null and "" as no record, so either case shows 待分配
            // with a yellow dot. Both branches set the status text, the icon and both
            // visibilities, so a recycled card never keeps the previous row's state.
            if (TextUtils.isEmpty(item.recordId)) {
                tvAllotStatus.setText("待分配");
                ivAllotStatusIcon.setImageResource(R.mipmap.ic_yellow_point);
                tvAllot.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            } else {
                tvAllotStatus.setText("已分配");
                ivAllotStatusIcon.setImageResource(R.mipmap.ic_green_tick);
                tvAllot.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
            tvAssetNames.setText("领用物料：" + item.applyContent);
            // The handler is attached again on every bind, even when the button is hidden, and
            // reads getLayoutPosition on tap, so the position stays right after the list shifts.
            tvAllot.setOnClickListener(view -> {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onAllotClick(holder.getLayoutPosition());
                }
            });
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onAllotClick(int position);
    }
}
