/*
 * List adapter showing each employee's name with a checkbox ticked when that employee's userCode
 * is a key in the selection map. The map comes from the owner and getSelectedDataList returns the
 * same object, so edits made through it appear on the next bind; setSelectedDatList replaces the
 * map and rebinds all rows.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectedSysUserAdapter extends BaseQuickAdapter<EmployeeDto, BaseViewHolder> {

    private LinkedHashMap<String, SysUserInfoViewModel> selectData = new LinkedHashMap<>();

    public SelectedSysUserAdapter(List<EmployeeDto> data, LinkedHashMap<String, SysUserInfoViewModel> selectData) {
        super(R.layout.item_selected_sys_user, data);

        // A null argument keeps the empty map built at the field, so the lookup in convert never
        // runs against a null map.
        if(selectData != null){
            this.selectData = selectData;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeDto item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_selected_sys_user_user_name, item.userName);
        CheckBox checkBox = helper.getView(R.id.checkbox_selected_sys_user_select);
        if (checkBox != null) {
            // Reset before the lookup because RecyclerView reuses rows; without it a row
            // previously bound to a selected user would stay ticked.
            checkBox.setChecked(false);
            SysUserInfoViewModel selectMemberModel = selectData.get(item.userCode);
            if (selectMemberModel != null) {
                checkBox.setChecked(true);
            }
        }
    }

    public LinkedHashMap<String, SysUserInfoViewModel> getSelectedDataList() {
        return selectData;
    }

    public void setSelectedDatList(LinkedHashMap<String, SysUserInfoViewModel> selectedDataList) {
        selectData = selectedDataList;
        notifyDataSetChanged();
    }
}
