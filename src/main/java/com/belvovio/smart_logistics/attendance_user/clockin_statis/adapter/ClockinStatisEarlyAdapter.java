/*
 * Binds one early clock-in ranking row: rank number, first character of the name, name with
 * organisation, masked phone and clock-in time. The first three positions are drawn in the primary
 * colour and the rest in the normal text colour, for both the rank and the time.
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
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ClockinStatisEarlyAdapter extends BaseQuickAdapter<AttendRecordDto, BaseViewHolder> {
    public ClockinStatisEarlyAdapter(List<AttendRecordDto> list) {
        super(R.layout.attendance_clockin_statis_early_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendRecordDto item) {
        if (helper != null && item != null){
            TextView tvRank = helper.findView(R.id.tv_clockin_statis_early_item_rank);
            // Rank comes from the row's layout position, so the first row shows 1 and the fourth
            // shows 4.
            tvRank.setText(""+(helper.getLayoutPosition() + 1));
            // A null or empty name shows "--"; otherwise only the name's first character is shown.
            helper.setText(R.id.tv_clockin_statis_early_item_surname, TextUtils.isEmpty(item.supplierUserName) ? "--" : item.supplierUserName.substring(0,1));
            helper.setText(R.id.tv_clockin_statis_early_item_nameorg, CommonUtil.formatEmptyString(item.supplierUserName)+"-"+CommonUtil.formatEmptyString(item.supplierOrgName));
            helper.setText(R.id.tv_clockin_statis_early_item_phone, CommonUtil.hidePhone(item.supplierUserMobile));
            TextView tvClockinTime = helper.findView(R.id.tv_clockin_statis_early_item_clockintime);
            // The stored record time is turned into a Long and formatted by TimeUtil into a time
            // without seconds.
            tvClockinTime.setText(TimeUtil.stampToTimeNoSec(Long.valueOf(item.attendRecordTime)));

            // Positions 0 to 2 (ranks 1 to 3) are highlighted. Both branches set the colour
            // because a recycled view keeps whatever colour it had last.
            if (helper.getLayoutPosition() < 3){
                tvRank.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tvClockinTime.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            }else {
                tvRank.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
                tvClockinTime.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
            }
        }
    }
}
