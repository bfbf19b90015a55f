/*
 * Shows a mixed list of InspectionFormBaseDto rows in one layout, picking each row's field sources
 * by its runtime type: InspectionFormDto and InspectionExcepFormDto fill the same title, status
 * text, status icon, inspector and time-range views from their own fields. Only exception rows
 * show the second line, which holds a station label. Row taps are passed to a caller-set listener
 * as the layout position, read at tap time.
 */
package com.belvovio.smart_logistics.inspection.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class InspectionManageListAdapter extends BaseQuickAdapter<InspectionFormBaseDto, BaseViewHolder> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public InspectionManageListAdapter(List<InspectionFormBaseDto> data) {
        super(R.layout.inspection_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionFormBaseDto item) {
        if(helper != null && item != null){
            TextView tvFirst = helper.findView(R.id.tv_first);
            TextView tvStatus = helper.findView(R.id.tv_status);
            ImageView ivStatus = helper.findView(R.id.iv_status);
            TextView tvSecond = helper.findView(R.id.tv_second);
            TextView tvThird = helper.findView(R.id.tv_third);
            TextView tvForth = helper.findView(R.id.tv_forth);

            // Empty defaults apply when the item is neither subtype, so the third and fourth lines
            // are blanked instead of keeping text from a recycled row.
            String thirdStr = "";
            String forthStr = "";

            if(item instanceof InspectionFormDto){
                // Hidden explicitly because a recycled view may still show an exception row's
                // station line.
                tvSecond.setVisibility(View.GONE);
                InspectionFormDto formDto = (InspectionFormDto) item;
                thirdStr = "巡检员：" + formDto.formEntityUserName;
                // The range joins the start, formatted by stampToDateTimeNoSec, and the end,
                // formatted by stampToTimeNoSec, with a dash, so the end shows only the
                // time-of-day form.
                forthStr = "巡检时间：" + TimeUtil.stampToDateTimeNoSec(formDto.formStartTime) + "-" + TimeUtil.stampToTimeNoSec(formDto.formEndTime);

                // Plain forms take the title from the base formName, while exception rows use
                // their own errorName.
                tvFirst.setText(item.formName);

                tvStatus.setText(formDto.getFormStatusStr());
                ivStatus.setImageResource(formDto.getFormStatusMipmap());

            } else if(item instanceof InspectionExcepFormDto){
                InspectionExcepFormDto excepFormDto = (InspectionExcepFormDto) item;
                thirdStr = "巡检员：" + excepFormDto.createUserName;
                forthStr = "巡检时间：" + TimeUtil.stampToDateTimeNoSec(excepFormDto.startTime) + "-" + TimeUtil.stampToTimeNoSec(excepFormDto.endTime);

                tvFirst.setText(excepFormDto.errorName);

                tvStatus.setText(excepFormDto.getErrorStatusStr());
                ivStatus.setImageResource(excepFormDto.getErrorStatusMipmap());

                tvSecond.setText("巡检点：" + excepFormDto.destinName);
                // Made visible explicitly to undo the GONE a recycled plain-form row may have
                // left.
                tvSecond.setVisibility(View.VISIBLE);
            }
            tvThird.setText(thirdStr);
            tvForth.setText(forthStr);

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
