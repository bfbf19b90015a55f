/*
 * Shared binding for every tree level: convert draws the expand arrow from the node's children and
 * expanded state, then wires the row's checkbox so the adapter holds one selected node. Subclasses
 * supply only the view type and layout, and a layout without the checkbox view skips the checkbox
 * part.
 */
package com.belvovio.select_office_area_dialog.adapter.provider;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.select_office_area_dialog.R;
import com.belvovio.select_office_area_dialog.adapter.SelectOfficeAreaAdapter;
import com.belvovio.select_office_area_dialog.model.OfficeAreaBaseNode;

abstract class OfficeAreaBaseProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {

        OfficeAreaBaseNode entity = (OfficeAreaBaseNode) baseNode;

        // A null or empty child list hides the arrow; otherwise it points down when expanded and
        // right when collapsed.
        if(entity.getRoomAreaList() == null || entity.getRoomAreaList().size() <= 0){
            baseViewHolder.setVisible(R.id.iv_select_office_area_dialog_arrow,false);
        }else {
            baseViewHolder.setVisible(R.id.iv_select_office_area_dialog_arrow,true);
            if(entity.isExpanded()){
                baseViewHolder.setBackgroundResource(R.id.iv_select_office_area_dialog_arrow,R.mipmap.ic_triangle_down);
            }else {
                baseViewHolder.setBackgroundResource(R.id.iv_select_office_area_dialog_arrow,R.mipmap.ic_triangle_right);
            }
        }

        CheckBox checkBox = baseViewHolder.getView(R.id.checkbox_select_office_area_dialog);
        if (checkBox != null) {
            // Rows are recycled, so the checkbox is reset first and rechecked only when this row
            // matches the selection.
            checkBox.setChecked(false);
            checkBox.setText(entity.getOrgName() + "");
            checkBox.setTag(entity.getOrgId());

            SelectOfficeAreaAdapter adapter = (SelectOfficeAreaAdapter) getAdapter();
            OfficeAreaBaseNode selectData = adapter.getSelectOfficeAreaModel();

            // Matched by orgId, not by object, so any row with the selected org's id is drawn
            // checked.
            if (selectData != null && selectData.getOrgId() == entity.getOrgId()) {
                checkBox.setChecked(true);
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        OfficeAreaBaseNode data = adapter.getSelectOfficeAreaModel();
                        // The checkbox toggles before this listener runs, so isChecked is already
                        // the new state.
                        if (checkBox.isChecked()) {
                            //选中
                            if (data != null) {
                                // If the old selection's row has no view, nothing is unchecked
                                // now; convert draws it unchecked on its next bind because it
                                // reads the new selection.
                                int position = adapter.getItemPosition(data);
                                if (adapter.getData().size() > position) {  //防止越界
                                    CheckBox cb = (CheckBox) adapter.getViewByPosition(position, R.id.checkbox_select_office_area_dialog);
                                    if (cb != null) {
                                        // Tag 7 with old selection 7 and tapped org 9 gets
                                        // unchecked; tag 9 would be the tapped row itself and
                                        // stays checked.
                                        int tag = (int) cb.getTag();
                                        // 取消之前选中的另一项
                                        if (tag == data.getOrgId() && tag != entity.getOrgId()) {
                                            cb.setChecked(false);
                                        }
                                    }
                                }
                            }
                            adapter.setSelectOfficeAreaModel(entity);
                        } else {
                            //只是取消了自己,并且判断了以下是否是自己
                            if (data != null && data.getOrgId() == entity.getOrgId()) {
                                adapter.setSelectOfficeAreaModel(null);
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // Row taps toggle this node's children; the checkbox has its own listener, so tapping it
        // selects instead.
        getAdapter().expandOrCollapse(position);
    }

}
