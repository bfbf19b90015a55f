/*
 * Binds each appraisal item to a row with its name, a grade label and five star icons, and reports
 * star taps to whoever registered an OnStarClickListener. convert paints the stars only from
 * dto.itemGrade, and the adapter never changes that grade itself. A tap therefore changes nothing
 * on screen until the listener updates the item and the row is bound again. Grades up to 2 draw
 * gray stars with the normal text color, and higher grades draw gold stars with the primary color.
 */
package com.belvovio.smart_logistics.appraise_manage.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.entity.CommonAppraiseStarEnum;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseItemDto;

import java.util.List;

public class AddAppraiseTypeAdapter extends BaseQuickAdapter<AppraiseItemDto, BaseViewHolder> {

    /**
     * Read when a tap happens rather than at bind time, so a listener set after rows are bound
     * still gets taps; while it is null, taps are ignored.
     */
    private OnStarClickListener onStarClickListener;

    public AddAppraiseTypeAdapter(List<AppraiseItemDto> data) {
        super(R.layout.add_appraise_type_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppraiseItemDto dto) {
        if (holder != null && dto != null) {
            TextView tvName = holder.findView(R.id.tv_add_appraise_type_item_name);
            ImageView ivStar1 = holder.findView(R.id.iv_add_appraise_type_item_star1);
            ImageView ivStar2 = holder.findView(R.id.iv_add_appraise_type_item_star2);
            ImageView ivStar3 = holder.findView(R.id.iv_add_appraise_type_item_star3);
            ImageView ivStar4 = holder.findView(R.id.iv_add_appraise_type_item_star4);
            ImageView ivStar5 = holder.findView(R.id.iv_add_appraise_type_item_star5);
            TextView tvStarname = holder.findView(R.id.tv_add_appraise_type_item_starname);


            tvName.setText(dto.itemName);
            // The label text comes from CommonAppraiseStarEnum for the same grade that drives the
            // star images below.
            tvStarname.setText(CommonAppraiseStarEnum.getName(dto.itemGrade));

            // Every star is reset first because row views are recycled; without this a row could
            // keep gold or gray stars left by an earlier item with a higher grade.
            ivStar1.setImageResource(R.mipmap.ic_star_unselected);
            ivStar2.setImageResource(R.mipmap.ic_star_unselected);
            ivStar3.setImageResource(R.mipmap.ic_star_unselected);
            ivStar4.setImageResource(R.mipmap.ic_star_unselected);
            ivStar5.setImageResource(R.mipmap.ic_star_unselected);
            // Example: grade 0 leaves all five unselected, grade 1 grays only star one, and grade
            // 2 grays stars one and two.
            if (dto.itemGrade <= 2) { ///失望->不满意
                tvStarname.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
                if (dto.itemGrade != 0) {
                    ivStar1.setImageResource(R.mipmap.ic_star_selected_gray);
                }
                if (dto.itemGrade == 2) {
                    ivStar2.setImageResource(R.mipmap.ic_star_selected_gray);
                }
            } else {///一般到超出预期
                // Example: grade 3 makes stars one to three gold, grade 4 adds star four, and only
                // a grade of exactly 5 also fills star five.
                tvStarname.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                ivStar1.setImageResource(R.mipmap.ic_star_selected_gold);
                ivStar2.setImageResource(R.mipmap.ic_star_selected_gold);
                ivStar3.setImageResource(R.mipmap.ic_star_selected_gold);
                if (dto.itemGrade >= 4) {
                    ivStar4.setImageResource(R.mipmap.ic_star_selected_gold);
                }
                if (dto.itemGrade == 5) {
                    ivStar5.setImageResource(R.mipmap.ic_star_selected_gold);
                }
            }

            // The position is read from the holder at tap time, not captured at bind, so it
            // follows the row after inserts or removals; the second argument is the star's number,
            // 1 to 5.
            ivStar1.setOnClickListener((view) -> {
                if (onStarClickListener != null) {
                    onStarClickListener.onStarClick(holder.getLayoutPosition(), 1);
                }
            });
            ivStar2.setOnClickListener((view) -> {
                if (onStarClickListener != null) {
                    onStarClickListener.onStarClick(holder.getLayoutPosition(), 2);
                }
            });

            ivStar3.setOnClickListener((view) -> {
                if (onStarClickListener != null) {
                    onStarClickListener.onStarClick(holder.getLayoutPosition(), 3);
                }
            });

            ivStar4.setOnClickListener((view) -> {
                if (onStarClickListener != null) {
                    onStarClickListener.onStarClick(holder.getLayoutPosition(), 4);
                }
            });
            ivStar5.setOnClickListener((view) -> {
                if (onStarClickListener != null) {
                    onStarClickListener.onStarClick(holder.getLayoutPosition(), 5);
                }
            });
        }
    }

    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }

    /**
     * index is the row's layout position and startCount is the tapped star's number from 1 to 5.
     */
    public interface OnStarClickListener {
        void onStarClick(int index, int startCount);
    }

}
