/*
 * Shows each ApplyRecordRouteDto leg of a business trip as a numbered row with its dates, day
 * count, cities, vehicle and companion count. Tapping the companion row adds a
 * BusinesstripPartnerListPiece listing the companions to Boxes box 0. When there are no
 * companions, the tap shows a toast instead.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.BusinesstripPartnerListPiece;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.List;

public class BusinesstripDetailAdapter extends BaseQuickAdapter<ApplyRecordRouteDto, BaseViewHolder> {

    public BusinesstripDetailAdapter(List<ApplyRecordRouteDto> data) {
        super(R.layout.attendance_businesstrip_detail_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyRecordRouteDto dto) {
        if (holder == null || dto == null){
            return;
        }
        TextView tvTitle = holder.findView(R.id.tv_businesstrip_detail_item_title);
        TextView tvStartTime = holder.findView(R.id.tv_businesstrip_detail_item_starttime);
        TextView tvEndTime = holder.findView(R.id.tv_businesstrip_detail_item_endtime);
        TextView tvDays = holder.findView(R.id.tv_businesstrip_detail_item_days);
        TextView tvStartCity = holder.findView(R.id.et_businesstrip_detail_item_startcity);
        TextView tvEndCity = holder.findView(R.id.et_businesstrip_detail_item_endcity);
        TextView tvVehicle = holder.findView(R.id.tv_businesstrip_detail_item_vehicle);
        LinearLayout llPartner = holder.findView(R.id.ll_businesstrip_detail_item_partner);
        TextView tvPartner = holder.findView(R.id.tv_businesstrip_detail_item_partner);

        // The title number is the 1-based layout position, so the row at position 0 reads 行程明细1.
        tvTitle.setText("行程明细"+(holder.getLayoutPosition()+1));

        tvStartTime.setText(TimeUtil.stampToDateStr(Long.valueOf(dto.applyRecordDetailStartDate)));
        tvEndTime.setText(TimeUtil.stampToDateStr(Long.valueOf((dto.applyRecordDetailEndDate))));
        // The day count divides applyRecordDetailCount by 86400, the seconds in a day. For an
        // integer count the remainder is dropped, so 172800 shows 2天 and 129600 shows 1天.
        tvDays.setText((dto.applyRecordDetailCount/86400)+"天");
        tvStartCity.setText(dto.applyRecordDetailDepart);
        tvEndCity.setText(dto.applyRecordDetailDestn);
        tvVehicle.setText(dto.applyRecordDetailTool);
        // A null companion list is shown as 0人, the same as an empty one.
        tvPartner.setText(dto.recordTogetherList==null?"0人":dto.recordTogetherList.size()+"人");
        // The listener is set again on every bind so it captures this row's dto, not one left from
        // a recycled row. Null and empty lists both end in the toast; only a non-empty list opens
        // the piece.
        llPartner.setOnClickListener(v->{
            if(dto.recordTogetherList != null && dto.recordTogetherList.size() != 0){
                Boxes.getInstance().getBox(0).add(new BusinesstripPartnerListPiece(dto.recordTogetherList,"同行人"));
            }else {
                ToastUtil.showNormalToast(getContext(),"无同行人");
            }
        });

    }
}
