/*
 * Binds one late-arrival ranking row: rank, first character of the name, name with organisation,
 * masked phone, late count and average working hours. Only the rank text changes colour: primary
 * for the top three positions and the plain text colour otherwise.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_statis.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class ClockinStatisLateAdapter extends BaseQuickAdapter<AttendRecordDto, BaseViewHolder> {
    public ClockinStatisLateAdapter(List<AttendRecordDto> list) {
        super(R.layout.attendance_clockin_statis_late_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendRecordDto item) {
        if (helper != null && item != null){
            TextView tvRank = helper.findView(R.id.tv_clockin_statis_late_item_rank);
            // Rank is the layout position plus one.
            tvRank.setText(""+(helper.getLayoutPosition() + 1));
            // A null or empty name shows "--", otherwise just its first character.
            helper.setText(R.id.tv_clockin_statis_late_item_surname, TextUtils.isEmpty(item.supplierUserName) ? "--" : item.supplierUserName.substring(0,1));
            helper.setText(R.id.tv_clockin_statis_late_item_nameorg, CommonUtil.formatEmptyString(item.supplierUserName)+"-"+CommonUtil.formatEmptyString(item.supplierOrgName));
            helper.setText(R.id.tv_clockin_statis_late_item_phone, CommonUtil.hidePhone(item.supplierUserMobile));
            // The late count gets the 次 suffix, so 3 shows as 3次.
            helper.setText(R.id.tv_clockin_statis_late_item_latenum, item.lateNum+"次");
            // workHour is divided by 3600 and shown with two decimals, so 27000 gives 平均工时7.50小时.
            helper.setText(R.id.tv_clockin_statis_late_item_avgworktime, "平均工时"+String.format("%.2f", (float) (item.workHour / 3600f))+"小时");

            // Both branches set the colour so that a recycled view moved out of the top three
            // loses the highlight.
            if (helper.getLayoutPosition() < 3){
                tvRank.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            }else {
                tvRank.setTextColor(getContext().getResources().getColor(R.color.textColor));
            }
        }
    }
}
