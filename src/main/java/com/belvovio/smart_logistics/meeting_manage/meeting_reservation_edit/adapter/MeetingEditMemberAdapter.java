/*
 * Lists selected meeting members followed by a footer row, choosing the layout by item type 0 or 1
 * from SelectMemberModel. Only member rows are filled in: the trimmed name, or "未知" when it is
 * empty, and a cancel icon shown or hidden according to the isShowCancleBtn flag.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;

import java.util.List;

public class MeetingEditMemberAdapter extends BaseMultiItemQuickAdapter<SelectMemberModel, BaseViewHolder> {

    private boolean isShowCancleBtn;

    public MeetingEditMemberAdapter(List<SelectMemberModel> data) {
        super(data);
        addItemType(0,R.layout.meeting_edit_member_adapter_item);
        addItemType(1,R.layout.meeting_edit_member_adapter_item_footer);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectMemberModel selectMemberModel) {
        if (holder!=null&&selectMemberModel!=null){
            // Footer rows of type 1 keep their layout as defined.
            if (holder.getItemViewType()==0){
                if (!TextUtils.isEmpty(selectMemberModel.getUserName())){
                    holder.setText(R.id.tv_meeting_edit_member_adapter_item_title,""+selectMemberModel.getUserName().trim());
                }else{
                    holder.setText(R.id.tv_meeting_edit_member_adapter_item_title,"未知");
                }

                ImageView ivCancle = holder.getView(R.id.iv_meeting_edit_member_adapter_item_cancle);
                if (isShowCancleBtn) {
                    ivCancle.setVisibility(View.VISIBLE);
                }else{
                    ivCancle.setVisibility(View.GONE);
                }
            }
        }
    }

    public boolean isShowCancleBtn() {
        return isShowCancleBtn;
    }

    /**
     * The flag is read only at bind time and this setter does not refresh, so rows already on
     * screen change only after they are rebound.
     */
    public void setShowCancleBtn(boolean showCancleBtn) {
        isShowCancleBtn = showCancleBtn;
    }
}
