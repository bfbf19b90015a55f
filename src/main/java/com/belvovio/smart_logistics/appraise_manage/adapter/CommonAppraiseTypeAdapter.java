/*
 * Renders one read-only row per appraisal item: its name, a grade label from
 * CommonAppraiseStarEnum, and five star icons filled from dto.itemGrade. The star and color rules
 * match AddAppraiseTypeAdapter: gray for grades 1 to 2 and gold from 3 up, with the normal or
 * primary label color. No click listeners are attached, so the rating cannot be changed here.
 * CommonAppraiseAdapter creates one of these for each appraisal it binds and hands it that
 * appraisal's item list.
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

public class CommonAppraiseTypeAdapter extends BaseQuickAdapter<AppraiseItemDto, BaseViewHolder> {

    public CommonAppraiseTypeAdapter(List<AppraiseItemDto> data) {
        super(R.layout.common_appraise_type_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppraiseItemDto dto) {
        if (holder != null && dto != null) {

            TextView tvName = holder.findView(R.id.tv_common_appraise_type_item_name);
            ImageView ivStar1 = holder.findView(R.id.iv_common_appraise_type_item_star1);
            ImageView ivStar2 = holder.findView(R.id.iv_common_appraise_type_item_star2);
            ImageView ivStar3 = holder.findView(R.id.iv_common_appraise_type_item_star3);
            ImageView ivStar4 = holder.findView(R.id.iv_common_appraise_type_item_star4);
            ImageView ivStar5 = holder.findView(R.id.iv_common_appraise_type_item_star5);
            TextView tvStarname = holder.findView(R.id.tv_common_appraise_type_item_starname);


            tvName.setText(dto.itemName);
            tvStarname.setText(CommonAppraiseStarEnum.getName(dto.itemGrade));

            // All stars start unselected on each bind so a recycled row does not keep the previous
            // item's filled stars.
            ivStar1.setImageResource(R.mipmap.ic_star_unselected);
            ivStar2.setImageResource(R.mipmap.ic_star_unselected);
            ivStar3.setImageResource(R.mipmap.ic_star_unselected);
            ivStar4.setImageResource(R.mipmap.ic_star_unselected);
            ivStar5.setImageResource(R.mipmap.ic_star_unselected);
            // Up to grade 2 the label keeps the normal color: 0 fills no star, 1 grays the first,
            // and 2 grays the first two.
            if (dto.itemGrade <= 2) { ///失望->不满意
                tvStarname.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
                if (dto.itemGrade != 0) {
                    ivStar1.setImageResource(R.mipmap.ic_star_selected_gray);
                }
                if (dto.itemGrade == 2) {
                    ivStar2.setImageResource(R.mipmap.ic_star_selected_gray);
                }
            } else {///一般到超出预期
                // From grade 3 the label takes the primary color and at least three gold stars
                // show; 4 adds the fourth, and only exactly 5 fills all five.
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


        }
    }
}
