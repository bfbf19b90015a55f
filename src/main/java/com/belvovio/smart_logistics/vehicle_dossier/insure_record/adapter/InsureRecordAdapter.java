/*
 * Binds insurance records to list rows through BaseQuickAdapter. Each row shows the start and end
 * dates, the fee in yuan and the creation time, plus a detail button that reports the row's
 * position to a listener set from outside.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDto;

import java.util.List;

/**
 * @Describe 保险记录
 */
public class InsureRecordAdapter extends BaseQuickAdapter<InsureRecordDto, BaseViewHolder> {

    /**
     * May stay null, in which case detail clicks are ignored.
     */
    private OnShowDetailClickListener onShowDetailClickListener;

    public InsureRecordAdapter(List<InsureRecordDto> data) {
        super(R.layout.insure_record_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, InsureRecordDto insureRecordDto) {
        // A null holder or record skips binding, so the row keeps whatever content it had before.
        if (holder == null || insureRecordDto == null) {
            return;
        }

        TextView tv_insur_start_date = holder.findView(R.id.tv_insure_record_item_startdate);
        TextView tv_insur_end_date = holder.findView(R.id.tv_insure_record_item_enddate);
        TextView tv_insure_fee = holder.findView(R.id.tv_insure_record_item_insurefee);

        tv_insur_start_date.setText(TimeUtil.stampToDateStr(insureRecordDto.insurStartDate));
        tv_insur_end_date.setText(TimeUtil.stampToDateStr(insureRecordDto.insurEndDate));
        // intValue drops any fractional part before formatting, so a fee of 1999.9 is shown as
        // 1999.
        tv_insure_fee.setText(CommonUtil.moneyFormat(insureRecordDto.insurFee.intValue()) + "元");

        holder.setText(R.id.tv_insure_record_item_createtime, TimeUtil.stampToDateTimeNoSec(insureRecordDto.createTime));

        TextView btn = holder.getView(R.id.tv_insure_record_item_showdetail);
        // Background and text color are set on every bind, so a recycled row gets the same styling
        // as a fresh one.
        btn.setBackgroundResource(R.drawable.background_asset_borrow_and_return_item_return);
        btn.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

        // getLayoutPosition is read at click time, not at bind time, so the listener gets the
        // row's current position even after items shift.
        btn.setOnClickListener(v -> {
            if (onShowDetailClickListener != null) {
                onShowDetailClickListener.showDetailClick(holder.getLayoutPosition());
            }
        });
    }

    public interface OnShowDetailClickListener {
        void showDetailClick(int position);
    }

    public void setOnShowDetailClickListener(OnShowDetailClickListener onShowDetailClickListener) {
        this.onShowDetailClickListener = onShowDetailClickListener;
    }
}
