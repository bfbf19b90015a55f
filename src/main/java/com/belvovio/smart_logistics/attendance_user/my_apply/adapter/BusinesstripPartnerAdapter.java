/*
 * Binds each ApplyRecordPartnerDto to a companion row showing the name, the organisation and the
 * phone number passed through CommonUtil.hidePhone. It hides the phone icon when there is no
 * number.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordPartnerDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class BusinesstripPartnerAdapter extends BaseQuickAdapter<ApplyRecordPartnerDto, BaseViewHolder> {

    public BusinesstripPartnerAdapter(List<ApplyRecordPartnerDto> data) {
        super(R.layout.attendance_businesstrip_partner_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyRecordPartnerDto dto) {
        if (holder == null || dto == null){
            return;
        }
        holder.setText(R.id.tv_businesstrip_partner_item_name,""+dto.togetherUserName);
        holder.setText(R.id.tv_businesstrip_partner_item_org,""+dto.togetherUserOrgName);
        holder.setText(R.id.tv_businesstrip_partner_item_phone, CommonUtil.hidePhone(dto.togetherUserMobile));
        // Both branches set the icon explicitly because rows are recycled. TextUtils.isEmpty
        // treats null and an empty string alike, so either one hides the icon.
        if (TextUtils.isEmpty(dto.togetherUserMobile)) {
            holder.setGone(R.id.iv_businesstrip_partner_item_phone, true);
        } else {
            holder.setGone(R.id.iv_businesstrip_partner_item_phone, false);
        }

    }
}
