/*
 * Lists inspection stations by name with an action label that depends on whether the station
 * already has a code bound. An empty destinRqCode offers "扫码绑定" in orange, otherwise the label
 * offers "取消绑定" in blue. Each row reports two kinds of taps to one listener: a tap anywhere on the
 * row and a tap on the action label, both as the row's current layout position.
 */
package com.belvovio.smart_logistics.inspection.worker.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;

import java.util.List;

public class InspectionStationListAdapter extends BaseQuickAdapter<InspectionStationDto, BaseViewHolder> {
    private InspectionStationListAdapter.OnItemClickListener onItemClickListener;

    public InspectionStationListAdapter(List<InspectionStationDto> data){
        super(R.layout.inspection_station_item, data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder helper, InspectionStationDto item) {
        if (helper == null || item == null) { //如果view和item有一个为空则不执行
            return;
        }
        TextView tvName = helper.findView(R.id.tv_item_name); //站点名称
        tvName.setText(item.destinName);
        TextView tvOperate = helper.findView(R.id.tv_item_operate); //操作
        // TextUtils.isEmpty counts both null and "" as unbound, so either case shows the bind
        // action.
        if (TextUtils.isEmpty(item.destinRqCode)) {
            tvOperate.setText("扫码绑定");
            tvOperate.setTextColor(Color.parseColor("#FFAD33"));
        } else {
            tvOperate.setText("取消绑定");
            tvOperate.setTextColor(Color.parseColor("#409EFF"));
        }

        /**
         * 事件
         */
        helper.itemView.setOnClickListener(v -> { //点击item
            //调用item监听接口
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(helper.getLayoutPosition());
            }
        });
        // The action label has its own click listener, so Android delivers taps on it to
        // onOperateClick and not to the row's onItemClick.
        tvOperate.setOnClickListener(v -> { //点击操作
            //调用item监听接口
            if (null != onItemClickListener) {
                onItemClickListener.onOperateClick(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Both callbacks must be implemented. Each gets the layout position read at tap time, which
     * indexes the adapter's data list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onOperateClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onitemClickListener) {
        this.onItemClickListener = onitemClickListener;
    }
}
