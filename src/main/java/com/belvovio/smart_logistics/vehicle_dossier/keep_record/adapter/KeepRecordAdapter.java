/*
 * Binds maintenance records to rows of the keep_record_item layout through BaseQuickAdapter, which
 * calls convert once for each visible row with the list entry at that position. The list passed to
 * the constructor is the one the adapter shows. Timestamps are turned into text by TimeUtil: the
 * keep date as a date only, and the creation time as a date and time without seconds. The mileage
 * gets a "km" suffix, and the address goes through formatEmptyString.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto.KeepRecordDto;

import java.util.List;

public class KeepRecordAdapter extends BaseQuickAdapter<KeepRecordDto, BaseViewHolder> {

    public KeepRecordAdapter(List<KeepRecordDto> keepRecordDtoList) {
        super(R.layout.keep_record_item, keepRecordDtoList);
    }

    /**
     * Only delegates to the base class, so view holders are created exactly as BaseQuickAdapter
     * does by default.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeepRecordDto keepRecordDto) {
        // When the holder or the record is null, nothing is bound, and the row keeps whatever text
        // its views held before.
        if ((helper != null)&&(keepRecordDto != null)) {
            helper.setText(R.id.tv_keep_record_item_keepdate,
                    TimeUtil.stampToDateStr(keepRecordDto.keepDate));
            helper.setText(R.id.tv_keep_record_item_milenum,
                    keepRecordDto.mileageNum + "km");
            // The fee is formatted as an integer by moneyFormat, with a yuan suffix; a missing fee
            // is shown as an empty value.
            helper.setText(R.id.tv_keep_record_item_keepfee, keepRecordDto.keepFee == null
                    ? CommonUtil.formatEmptyString("")
                    : CommonUtil.moneyFormat(keepRecordDto.keepFee.intValue()) + "元");
            helper.setText(R.id.tv_keep_record_item_address,
                    CommonUtil.formatEmptyString(keepRecordDto.keepAddress));
            helper.setText(R.id.tv_keep_record_item_createtime,
                    TimeUtil.stampToDateTimeNoSec(keepRecordDto.createTime));
        }
    }
}
