/*
 * Binds each VehicleDossierDto to a vehicle_dossier_main_item row: labelled text for car number,
 * brand, seat count and car-type name, plus an insurance icon and an annual-review icon. Each icon
 * is shown only when its end date is positive, and its image is chosen by comparing the status
 * against InsureStatusEnum indexes. The review status is compared against those same indexes.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.DossierCarTypeEnum;
import com.belvovio.smart_logistics.vehicle_dossier.entity.InsureStatusEnum;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDto;

import java.util.List;

public class VehicleDossierListAdapter extends BaseQuickAdapter<VehicleDossierDto, BaseViewHolder> {
    public VehicleDossierListAdapter(List<VehicleDossierDto> data) {
        // Passes the row layout and the initial list to BaseQuickAdapter, which inflates that
        // layout for each row.
        super(R.layout.vehicle_dossier_main_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleDossierDto item) {
        // A null holder or item returns at once, leaving the row with whatever it last displayed.
        if (helper == null || item == null){
            return;
        }
        helper.setText(R.id.tv_dossier_item_carno, "车牌号：" + CommonUtil.formatEmptyString(item.carNo));
        helper.setText(R.id.tv_dossier_item_brand, "品牌：" + CommonUtil.formatEmptyString(item.brand));
        helper.setText(R.id.tv_dossier_item_seatnum, "座位：" + item.seatNumber);
        // The car-type label comes from DossierCarTypeEnum.getName applied to the stored code.
        helper.setText(R.id.tv_dossier_item_cartype, "车辆种类：" + DossierCarTypeEnum.getName(item.carType));

        ImageView iv_insure_icon = helper.findView(R.id.iv_dossier_item_insureicon);
        ImageView iv_review_icon = helper.findView(R.id.iv_dossier_item_reviewicon);

        // Both branches set visibility explicitly because row views are reused. Example:
        // insurEndDate null or 0 hides the icon; a positive date shows it, with EXPIRESOON and
        // EXPIREED choosing their own images and any other status choosing the normal image.
        if (item.insurEndDate != null && item.insurEndDate > 0){
            iv_insure_icon.setVisibility(View.VISIBLE);
            if (item.insurStatus == InsureStatusEnum.EXPIRESOON.getIndex()){
                iv_insure_icon.setImageResource(R.mipmap.ic_insure_expiresoon);
            }else if (item.insurStatus == InsureStatusEnum.EXPIREED.getIndex()){
                iv_insure_icon.setImageResource(R.mipmap.ic_insure_expired);
            }else {
                iv_insure_icon.setImageResource(R.mipmap.ic_insure_normal);
            }
        }else {
            iv_insure_icon.setVisibility(View.GONE);
        }

        // The review icon follows the same rules, using reviewEndDate and reviewStatus against
        // InsureStatusEnum indexes.
        if (item.reviewEndDate != null && item.reviewEndDate > 0){
            iv_review_icon.setVisibility(View.VISIBLE);
            if (item.reviewStatus == InsureStatusEnum.EXPIRESOON.getIndex()){
                iv_review_icon.setImageResource(R.mipmap.ic_review_expiresoon);
            }else if (item.reviewStatus == InsureStatusEnum.EXPIREED.getIndex()){
                iv_review_icon.setImageResource(R.mipmap.ic_review_expired);
            }else {
                iv_review_icon.setImageResource(R.mipmap.ic_review_normal);
            }
        }else {
            iv_review_icon.setVisibility(View.GONE);
        }

    }
}
