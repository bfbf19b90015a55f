/*
 * Binds each ApplyFlow step of a dormitory application into a dormitory_workflow_item row. Each
 * row gets a coloured status icon, the step title with any failure reason appended, the business
 * time formatted without seconds, and the record text passed through CommonUtil.formatEmptyString.
 * The list given to the constructor is the adapter's data, and BaseQuickAdapter calls convert once
 * for each row it binds.
 */
package com.belvovio.smart_logistics.dormitory_user.apply_detail.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.ApplyFlow;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ApplyDetailWorkflowAdapter extends BaseQuickAdapter<ApplyFlow, BaseViewHolder> {


    public ApplyDetailWorkflowAdapter(List<ApplyFlow> gridBeans) {
        super(R.layout.dormitory_workflow_item, gridBeans);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class, so holder creation is unchanged.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyFlow dto) {
        // A null holder or item returns before anything is set, so a reused row keeps whatever it
        // showed before.
        if(helper==null||dto==null)return;

        ImageView ivIcon = helper.findView(R.id.iv_repair_workorder_orderfollow_item_icon);
        // Blue is for pending, yellow for the in-progress states, green for the done states, and
        // red for refused or cancelled, by each constant's label (not its name). Any other status
        // leaves the icon as the layout or an earlier binding set it.
        if(DormitoryApplyStatusEnum.PENDING.getIndex() == dto.hostelApplyFlowStatus) {
            ivIcon.setImageResource(R.mipmap.ic_follow_blue);
        } else if (DormitoryApplyStatusEnum.DISTRIBUTE.getIndex() == dto.hostelApplyFlowStatus ||
                DormitoryApplyStatusEnum.NOTPASS.getIndex() == dto.hostelApplyFlowStatus ||
                DormitoryApplyStatusEnum.DONEREPAIR.getIndex() == dto.hostelApplyFlowStatus ||
                DormitoryApplyStatusEnum.NOTFINISHED.getIndex() == dto.hostelApplyFlowStatus){
            ivIcon.setImageResource(R.mipmap.ic_follow_yellow);
        } else if (DormitoryApplyStatusEnum.WAITORDER.getIndex() == dto.hostelApplyFlowStatus ||
                DormitoryApplyStatusEnum.CANCEL.getIndex() == dto.hostelApplyFlowStatus ||
                DormitoryApplyStatusEnum.FINISHED.getIndex() == dto.hostelApplyFlowStatus){
            ivIcon.setImageResource(R.mipmap.ic_follow_green);
        } else if (DormitoryApplyStatusEnum.WAITREPAIR.getIndex() == dto.hostelApplyFlowStatus ||
                DormitoryApplyStatusEnum.WAITFIX.getIndex() == dto.hostelApplyFlowStatus){
            ivIcon.setImageResource(R.mipmap.ic_follow_red);
        }

        // Stays empty unless a reason exists; for example, title "Review" with reason "no room"
        // gives "Review", a line break, then "[原因：no room]".
        String cause = "";
        if(!TextUtils.isEmpty(dto.hostelApplyFailedReason)){
            cause = "\n[原因："+dto.hostelApplyFailedReason+"]";
        }

        helper.setText(R.id.iv_repair_workorder_orderfollow_item_title, dto.hostelApplyFlowTitle+cause);
        // businessTime goes through Long.valueOf before formatting, unlike the exchange adapter,
        // which passes its field straight in.
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_time, TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.businessTime)));
        // The record is not set raw; it passes through CommonUtil.formatEmptyString first.
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_record, CommonUtil.formatEmptyString(dto.hostelApplyFlowRecord));
    }



}
