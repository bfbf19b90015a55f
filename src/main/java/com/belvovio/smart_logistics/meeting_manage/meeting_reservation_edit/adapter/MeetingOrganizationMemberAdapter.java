/*
 * Binds organization members into rows that offer either checkboxes or radio buttons, depending on
 * the isMultiSelect flag fixed at construction. Selection lives in a LinkedHashMap keyed by user
 * id, which the caller may supply and later reads back through getSelectMemberDataList. The
 * adapter only reads the map while binding, so whoever adds or removes entries must rebind the
 * affected rows. A separate payload bind refreshes only the checkbox and does not touch the texts.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class MeetingOrganizationMemberAdapter extends BaseQuickAdapter<MemberDto, BaseViewHolder> {
    private boolean isMultiSelect;
    /**
     * When the constructor receives a map it keeps that same reference, so caller and adapter
     * share the selection state; passing null leaves this empty map in place.
     */
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();

    public MeetingOrganizationMemberAdapter(boolean isMultiSelect, List<MemberDto> data, LinkedHashMap<String,SelectMemberModel> select_member_data) {
        super(R.layout.meeting_organization_member_item, data);
        this.isMultiSelect = isMultiSelect;
        if (select_member_data!=null){
            this.select_member_data = select_member_data;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberDto memberDto) {
        if (holder != null && memberDto != null) {
            if (isMultiSelect) {
                //多选
                holder.setGone(R.id.radiobutton_meeting_organization_member_item,true);
                holder.setVisible(R.id.checkbox_meeting_organization_member_item,true);
            } else {
                //单选
                holder.setGone(R.id.checkbox_meeting_organization_member_item,true);
                holder.setVisible(R.id.radiobutton_meeting_organization_member_item,true);
            }
            if (!TextUtils.isEmpty(memberDto.getUserName())) {
                holder.setText(R.id.tv_meeting_organization_member_item_name, "" + memberDto.getUserName().trim());
            } else {
                holder.setText(R.id.tv_meeting_organization_member_item_name, "未知");
            }
            if (!TextUtils.isEmpty(memberDto.getMobile())) {
                // A non-empty mobile number is trimmed and passed through CommonUtil.hidePhone; an
                // empty or null one shows the fixed mask.
                holder.setText(R.id.tv_meeting_organization_member_item_phone, CommonUtil.hidePhone(memberDto.getMobile().trim()));
            } else {
                holder.setText(R.id.tv_meeting_organization_member_item_phone, "******");
            }
            //如果companyName和orgName都为空的话，默认显示  ******
            if (TextUtils.isEmpty(memberDto.getCompanyName())&&TextUtils.isEmpty(memberDto.getOrgName())){
                holder.setText(R.id.tv_meeting_organization_member_item_orgname, "******");
            }else{
                // When at least one of companyName and orgName is present, both are passed through
                // CommonUtil.formatEmptyString and joined with a dash.
                holder.setText(R.id.tv_meeting_organization_member_item_orgname, CommonUtil.formatEmptyString(memberDto.getCompanyName())+"-"+CommonUtil.formatEmptyString(memberDto.getOrgName()));
            }
            if (isMultiSelect) {
                //多选
                CheckBox checkBox = holder.getView(R.id.checkbox_meeting_organization_member_item);
                if (checkBox != null) {
                    // Resetting to unchecked first is needed because row views are recycled;
                    // otherwise a row would keep the checked state of the member it showed before.
                    checkBox.setChecked(false);
                    // A member counts as selected when its userId is a key in the map; with keys
                    // {"a"}, for example, only the row whose getUserId() is "a" ends up checked.
                    SelectMemberModel selectMemberModel = select_member_data.get(memberDto.getUserId());
                    if (selectMemberModel != null) {
                        checkBox.setChecked(true);
                    }
                }
            }else{
                //单选
                RadioButton radioButton = holder.getView(R.id.radiobutton_meeting_organization_member_item);
                if (radioButton != null) {
                    radioButton.setChecked(false);
                    SelectMemberModel selectMemberModel = select_member_data.get(memberDto.getUserId());
                    if (selectMemberModel != null) {
                        radioButton.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberDto memberDto, List<?> payloads) {
        if (holder != null && memberDto != null) {
            CheckBox checkBox = holder.getView(R.id.checkbox_meeting_organization_member_item);
            if (checkBox != null) {
                checkBox.setChecked(false);
                SelectMemberModel selectMemberModel = select_member_data.get(memberDto.getUserId());
                if (selectMemberModel != null) {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up at the next
     * bind.
     */
    public LinkedHashMap<String, SelectMemberModel> getSelectMemberDataList() {
        return select_member_data;
    }
}
