/*
 * Binds review records to rows of the review_record_item layout: each row shows the review date
 * and review end date as date strings and the creation time without seconds, all formatted by
 * TimeUtil. A show-detail button in each row reports that row's layout position to whichever
 * listener was last set with setOnShowDetailClickListener, and taps do nothing when no listener is
 * set.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDto;

import java.util.List;

public class ReviewRecordAdapter extends BaseQuickAdapter<ReviewRecordDto, BaseViewHolder> {

    public ReviewRecordAdapter(List<ReviewRecordDto> data) {
        // Every row inflates R.layout.review_record_item, and the list passed in backs the
        // adapter.
        super(R.layout.review_record_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ReviewRecordDto item) {
        // With a null holder or item the row is not bound, so its views keep whatever they showed
        // before.
        if(helper == null || item == null){
            return;
        }

        TextView description = (TextView) helper.findView(R.id.tv_review_record_item_reviewdate);
        TextView name = (TextView) helper.findView(R.id.tv_review_record_item_reviewenddate);
        description.setText(TimeUtil.stampToDateStr(item.reviewDate));
        name.setText(TimeUtil.stampToDateStr(item.reviewEndDate));

        helper.setText(R.id.tv_review_record_item_createtime,TimeUtil.stampToDateTimeNoSec(item.createTime));

        TextView btn = helper.getView(R.id.tv_review_record_item_showdetail);
        btn.setBackgroundResource(R.drawable.background_asset_borrow_and_return_item_return);
        btn.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        // The listener and the position are both read when the button is tapped, not when the row
        // is bound, so a listener set after binding still gets clicks.
        btn.setOnClickListener(v -> {
            if (onShowDetailClickListener != null) {
                onShowDetailClickListener.showDetailClick(helper.getLayoutPosition());
            }
        });
    }


    private OnShowDetailClickListener onShowDetailClickListener;

    public void setOnShowDetailClickListener(OnShowDetailClickListener onShowDetailClickListener) {
        this.onShowDetailClickListener = onShowDetailClickListener;
    }

    public interface OnShowDetailClickListener {
        void showDetailClick(int position);
    }

}
