/*
 * Fills one row per meeting member with name, masked phone and organization name, and hides the
 * phone icon when the member has no mobile number. Appending "" makes a null value display as the
 * text "null" instead of failing.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class MeetingMemberAdapter extends BaseQuickAdapter<MemberDto, BaseViewHolder> {

    public MeetingMemberAdapter(List<MemberDto> data) {
        super(R.layout.meeting_member_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDto item) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_meeting_member_item_name, item.getUserName() + "");
            // Only the output of CommonUtil.hidePhone is displayed. The raw mobile value is used
            // just for the empty check below.
            helper.setText(R.id.tv_meeting_member_item_phone, CommonUtil.hidePhone(item.getMobile()) + "");
            helper.setText(R.id.tv_meeting_member_item_email, item.getOrgName() + "");

            // Both branches set the icon's visibility because rows are recycled. Setting only the
            // hidden case would leave the icon hidden on a reused row for a member who does have a
            // number.
            if (TextUtils.isEmpty(item.getMobile())) {
                helper.setGone(R.id.iv_meeting_member_item_phone, true);
            } else {
                helper.setGone(R.id.iv_meeting_member_item_phone, false);
            }
        }

    }
}
