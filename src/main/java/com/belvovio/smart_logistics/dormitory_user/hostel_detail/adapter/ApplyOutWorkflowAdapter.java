/*
 * Binds each workflow step of a check-out application to a list row. A row shows an icon coloured
 * by the step's status, the step title with any failure reason appended, the business time, and
 * the record text. convert runs each time a row is bound, and the row layout is the one given to
 * the base adapter.
 */
package com.belvovio.smart_logistics.dormitory_user.hostel_detail.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.entity.DormitoryApplyStatusEnum;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.OutFlow;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ApplyOutWorkflowAdapter extends BaseQuickAdapter<OutFlow, BaseViewHolder> {

    public ApplyOutWorkflowAdapter(List<OutFlow> data) {
        super(R.layout.dormitory_workflow_item, data);
    }

    /**
     * This override only delegates to the library's holder creation, so rows are inflated from the
     * layout id passed in the constructor.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutFlow item) {
        // A null holder or a null step binds nothing and leaves the row exactly as it was.
        if (helper == null || item == null) {
            return;
        }
        ImageView ivIcon = (ImageView) helper.findView(R.id.iv_repair_workorder_orderfollow_item_icon);
        // A step carries its check-out's status, matched here by index alone: 1 pending, 5 approved,
        // 2 checked out, 4 refused. A step with no status, or one outside these four groups, leaves
        // the icon from the view's previous binding; the status is unboxed only once it is there.
        if (item.hostelApplyOutFlowStatus == null) {
        } else if (DormitoryApplyStatusEnum.PENDING.getIndex() == item.hostelApplyOutFlowStatus.intValue()) {
            ivIcon.setImageResource(R.mipmap.ic_follow_blue);
        } else if (DormitoryApplyStatusEnum.DISTRIBUTE.getIndex() == item.hostelApplyOutFlowStatus.intValue() ||
                DormitoryApplyStatusEnum.WAITREPAIR.getIndex() == item.hostelApplyOutFlowStatus.intValue()) {
            // 退宿已同意 待确认
            ivIcon.setImageResource(R.mipmap.ic_follow_yellow);
        } else if (DormitoryApplyStatusEnum.DONEREPAIR.getIndex() == item.hostelApplyOutFlowStatus.intValue() ||
                DormitoryApplyStatusEnum.NOTPASS.getIndex() == item.hostelApplyOutFlowStatus.intValue() ||
                DormitoryApplyStatusEnum.FINISHED.getIndex() == item.hostelApplyOutFlowStatus.intValue()) {
            // 申请单已完成
            ivIcon.setImageResource(R.mipmap.ic_follow_green);
        } else if (DormitoryApplyStatusEnum.WAITFIX.getIndex() == item.hostelApplyOutFlowStatus.intValue()
                || DormitoryApplyStatusEnum.NOTFINISHED.getIndex() == item.hostelApplyOutFlowStatus.intValue()
                || DormitoryApplyStatusEnum.CANCEL.getIndex() == item.hostelApplyOutFlowStatus.intValue()
                || DormitoryApplyStatusEnum.WAITORDER.getIndex() == item.hostelApplyOutFlowStatus.intValue()
        ) {
            // 申请单已关闭，未通过 未完成
            ivIcon.setImageResource(R.mipmap.ic_follow_red);
        }

        // The suffix stays empty unless a failure reason is present, so a step without a reason
        // shows only its title.
        String reason = "";
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the title
        // bare. A reason X instead appends a line break, then a bracketed "reason:" label followed
        // by X.
        if (!TextUtils.isEmpty(item.hostelApplyFailedReason)) {
            reason = "\n[" + "原因：" + item.hostelApplyFailedReason + "]";
        }

        // A null title is printed by string concatenation as the text null, with the suffix still
        // appended after it.
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_title, item.hostelApplyOutFlowTitle + reason);
        // 流程显示的时间以业务时间为准
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_time, TimeUtil.stampToDateTimeNoSec(item.businessTime));
        // Unlike the title, the record text is routed through CommonUtil.formatEmptyString, so
        // empty records are rendered however that shared helper decides.
        helper.setText(R.id.iv_repair_workorder_orderfollow_item_record, CommonUtil.formatEmptyString(item.hostelApplyOutFlowRecord));
    }
}
