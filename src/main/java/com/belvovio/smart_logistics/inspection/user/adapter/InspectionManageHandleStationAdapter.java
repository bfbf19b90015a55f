/*
 * Binds station rows to a RecyclerView through BaseQuickAdapter, showing each row's name and
 * status text, colouring the status by its code and adding an icon when the row is flagged as an
 * anomaly. Row taps are passed to a listener the caller sets, as the row's layout position.
 */
package com.belvovio.smart_logistics.inspection.user.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;

import java.util.List;

public class InspectionManageHandleStationAdapter extends BaseQuickAdapter<InspectionStationInFormDto, BaseViewHolder> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public InspectionManageHandleStationAdapter(List<InspectionStationInFormDto> data) {
        super(R.layout.inspection_manage_handle_station_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionStationInFormDto item) {
        if(helper != null && item != null){
            TextView tvName = helper.findView(R.id.tv_item_name);
            TextView tvStatus = helper.findView(R.id.tv_item_status);

            tvName.setText(item.destinName);
            tvStatus.setText(item.getDestinStatusStr());
            // Only a destinStatus of 3 gets the first colour; every other code, including
            // unexpected ones, gets the second.
            tvStatus.setTextColor(Color.parseColor(3==item.destinStatus ? "#67C23A" : "#F56C6C"));

            // Both branches set the drawables because row views are recycled, so clearing them
            // stops an earlier anomaly row's icon from showing on a normal row.
            if(item.destinIsAnomaly){
                Drawable leftDrawable = getContext().getResources().getDrawable(R.mipmap.ic_exception);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            } else {
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The position is read when the tap happens, not at bind time, so it still matches if
            // rows moved after binding.
            helper.itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; until then taps are ignored by the null
     * check.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
