/*
 * Binds each ExchangeFlow step of a dormitory exchange into the same dormitory_workflow_item row
 * used by the application workflow list. hostelApplyExchangeFlowStatus picks the icon colour, and
 * the title gets any failure reason on a new line. businessTime is formatted without seconds, and
 * the record passes through CommonUtil.formatEmptyString. BaseQuickAdapter calls convert for each
 * row it binds from the list given to the constructor.
 */
package com.belvovio.smart_logistics.dormitory_user.apply_detail.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.ExchangeFlow;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ApplyExchangeWorkflowAdapter extends BaseQuickAdapter<ExchangeFlow, BaseViewHolder> {


    public ApplyExchangeWorkflowAdapter(List<ExchangeFlow> gridBeans) {
        super(R.layout.dormitory_workflow_item, gridBeans);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeFlow dto) {
        // A null holder or item returns early, so a reused row keeps its previous content.
        if(helper==null||dto==null)return;

        ImageView ivIcon = helper.findView(R.id.iv_repair_workorder_orderfollow_item_icon);
        // PENDING gives blue; DISTRIBUTE, NOTPASS, DONEREPAIR and NOTFINISHED give yellow;
        // WAITORDER, CANCEL and FINISHED give green; WAITREPAIR and WAITFIX give red. Any other
        // value sets no icon, so a reused row can keep an earlier item's colour.
        if(DormitoryApplyStatusEnum.PENDING.getIndex() == dto.hostelApplyExchangeFlowStatus) {
            ivIcon.setImageResource(R.mipmap.ic_follow_blue);
        } else if (DormitoryApplyStatusEnum.DISTRIBUTE.getIndex() == dto.hostelApplyExchangeFlowStatus ||
                DormitoryApplyStatusEnum.NOTPASS.getIndex() == dto.hostelApplyExchangeFlowStatus ||
                DormitoryApplyStatusEnum.DONEREPAIR.getIndex() == dto.hostelApplyExchangeFlowStatus ||
                DormitoryApplyStatusEnum.NOTFINISHED.getIndex() == dto.hostelApplyExchangeFlowStatus){
            ivIcon.setImageResource(R.mipmap.ic_follow_yellow);
        } else if (DormitoryApplyStatusEnum.WAITORDER.getIndex() == dto.hostelApplyExchangeFlowStatus ||
                DormitoryApplyStatusEnum.CANCEL.getIndex() == dto.hostelApplyExchangeFlowStatus ||
                DormitoryApplyStatusEnum.FINISHED.getIndex() == dto.hostelApplyExchangeFlowStatus){
            ivIcon.setImageResource(R.mipmap.ic_follow_green);
        } else if (DormitoryApplyStatusEnum.WAITREPAIR.getIndex() == dto.hostelApplyExchangeFlowStatus ||
                DormitoryApplyStatusEnum.WAITFIX.getIndex() == dto.hostelApplyExchangeFlowStatus){
            ivIcon.setImageResource(R.mipmap.ic_follow_red);
        }

        // The reason line is added only when hostelApplyFailedReason is non-empty; otherwise the
        // title is shown unchanged.
        String cause = "";
        if(!TextUtils.isEmpty(dto.hostelApplyFailedReason)){
            cause = "\n[原因："+dto.hostelApplyFailedReason+"]";
        }

        helper.setText(R.id.iv_repair_workorder_orderfollow_item_title, dto.hostelApplyExchangeFlowTitle+cause);
        // businessTime is handed to the formatter directly, without the Long.valueOf step the
        // application adapter applies.
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_time, TimeUtil.stampToDateTimeNoSec(dto.businessTime));
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_record, CommonUtil.formatEmptyString(dto.hostelApplyExchangeFlowRecord));
    }



}
