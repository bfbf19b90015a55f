/*
 * Shows each station of a work order with its name, its last update time and its inspection
 * status. Status 3 counts as finished and is split into normal or anomalous completion by
 * destinIsAnomaly. An error-report block is shown or hidden per row from
 * hqPatrolItemsErrorRecordVo. Tapping a finished station adds its detail piece to box 0 of the
 * Boxes singleton, and unfinished stations ignore taps.
 */
package com.belvovio.smart_logistics.inspection.worker.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.user.InspectionManageStationDetailPiece;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

/**
 * 工单详情 巡检站点
 */
public class InspectionOrderStationAdapter extends BaseQuickAdapter<InspectionStationInFormDto, BaseViewHolder> {

    public InspectionOrderStationAdapter(List<InspectionStationInFormDto> data){
        super(R.layout.inspection_detail_station_item, data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder helper, InspectionStationInFormDto item) {
        if (helper == null || item == null) { //item和view为null 不执行
            return;
        }

        TextView tvNo = helper.findView(R.id.tv_station_item_no); //编号
        TextView tvStatus = helper.findView(R.id.tv_station_item_status); //状态
        TextView tvTime = helper.findView(R.id.tv_station_item_time); //时间

        tvNo.setText(CommonUtil.formatEmptyString(item.destinName)); //编号显示
        // updateTime goes through Long.valueOf, so it must hold a numeric timestamp string. For
        // unfinished stations this text is replaced with "--" below.
        tvTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.updateTime))); //时间显示
        //状态显示，3 为已完成
        if (3 == item.destinStatus) {
            // Example: status 3 with destinIsAnomaly true shows "异常完成" in red with the ic_red_x
            // icon, and with false shows "已完成" in green with the ic_over icon.
            tvStatus.setText(item.destinIsAnomaly ? "异常完成" : "已完成");
            tvStatus.setTextColor(item.destinIsAnomaly ? Color.parseColor("#F56C6C") : Color.parseColor("#67C23A"));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(item.destinIsAnomaly ? R.mipmap.ic_red_x : R.mipmap.ic_over),
                    null, null, null);
        } else {
            // Every status other than 3 is shown the same way: "未检" in red with ic_red_x. The time
            // set above is overwritten with "--".
            tvStatus.setText("未检");
            tvStatus.setTextColor(Color.parseColor("#F56C6C"));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.mipmap.ic_red_x),
                    null, null, null);
            tvTime.setText("--");
        }
        //上报显示
        if (null != item.hqPatrolItemsErrorRecordVo && !TextUtils.isEmpty(""+item.hqPatrolItemsErrorRecordVo.errorRecordId)) {
            helper.findView(R.id.ll_station_item_report).setVisibility(View.VISIBLE); //上报布局可见
            TextView tvReport = helper.findView(R.id.tv_station_item_report); //上报内容
            tvReport.setText(CommonUtil.formatEmptyString(item.hqPatrolItemsErrorRecordVo.errorDescribe)); //上报描述
        } else {
            // Both branches set visibility explicitly because rows are recycled. Without the GONE
            // branch, a reused row would keep showing the previous station's report block.
            helper.findView(R.id.ll_station_item_report).setVisibility(View.GONE);
        }

        /**
         * 监听事件
         */
        helper.findView(R.id.ll_item_station).setOnClickListener(v -> { //点击站点item
            // The status check runs at tap time against the bound item, so only finished stations
            // open the detail piece. The piece gets this item and its anomaly flag, while its
            // other two arguments are fixed as null and false.
            if (3 != item.destinStatus) {
                return;
            }
            Boxes.getInstance().getBox(0).add(new InspectionManageStationDetailPiece(
                    null, item, false, item.destinIsAnomaly));
        });
    }
}
