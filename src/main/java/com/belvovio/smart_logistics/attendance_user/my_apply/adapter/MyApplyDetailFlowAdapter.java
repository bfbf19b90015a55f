/*
 * Draws an application's approval trail as a timeline, one ApplyRecordFlowDto per row. The first
 * row always stands for the submission. Later rows take their icon, title, signature and remark
 * from applyFlowStatus. A connecting line is drawn under every row except the last. Signature
 * images are loaded by ImageLoader from the current user's directory joined with the flow's sign
 * path.
 */
package com.belvovio.smart_logistics.attendance_user.my_apply.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordFlowDto;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import java.util.List;

public class MyApplyDetailFlowAdapter extends BaseQuickAdapter<ApplyRecordFlowDto, BaseViewHolder> {

    public MyApplyDetailFlowAdapter(List<ApplyRecordFlowDto> data) {
        super(R.layout.attendance_myapply_detail_flow_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyRecordFlowDto dto) {
        if (holder == null || dto == null){
            return;
        }
        ImageView ivIcon = holder.findView(R.id.iv_myapply_detail_flow_icon);
        TextView tvTitle = holder.findView(R.id.tv_myapply_detail_flow_title);
        TextView tvTime = holder.findView(R.id.tv_myapply_detail_flow_approvetime);
        TextView tvRefuse = holder.findView(R.id.tv_myapply_detail_flow_refusereason);
        ImageView ivSign = holder.findView(R.id.iv_myapply_detail_flow_sign);
        LinearLayout llSign = holder.findView(R.id.ll_myapply_detail_flow_sign);
        View vLine = holder.findView(R.id.view_line);
        // The signature and remark rows start hidden on each bind so a recycled row does not keep
        // them from an earlier status.
        llSign.setVisibility(View.GONE);
        tvRefuse.setVisibility(View.GONE);
        tvTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.createTime)));
        // Position 0 is shown as 提交审批 with the blue icon whatever its applyFlowStatus, so the
        // list's first entry is treated as the submission.
        if (holder.getLayoutPosition() == 0) {
            ivIcon.setImageResource(R.mipmap.ic_follow_blue);
            tvTitle.setText("提交审批");
        } else {
            // Status 3 shows refused with its reason and signature, and 2 shows agreed with its
            // signature. Status 1 shows only the approver's name with the yellow icon and no
            // signature.
            if (dto.applyFlowStatus == 3) {
                ivIcon.setImageResource(R.mipmap.ic_follow_red);
                tvTitle.setText(dto.flowUserName+"（已拒绝）");
                tvRefuse.setVisibility(View.VISIBLE);
                tvRefuse.setText("拒绝理由："+dto.applyFlowReject);
                llSign.setVisibility(View.VISIBLE);
                ImageLoader.load(ivSign, UserInfoUtil.getUserInfo(getContext()).getDirectory() + dto.flowUserSign);
            } else if (dto.applyFlowStatus == 2) {
                ivIcon.setImageResource(R.mipmap.ic_follow_green);
                tvTitle.setText(dto.flowUserName+"（已同意）");
                llSign.setVisibility(View.VISIBLE);
                ImageLoader.load(ivSign, UserInfoUtil.getUserInfo(getContext()).getDirectory() + dto.flowUserSign);
                // For an agreed step, the applyFlowReject field is shown as 审批建议, and only when it
                // is non-empty.
                if (!TextUtils.isEmpty(dto.applyFlowReject)){
                    tvRefuse.setVisibility(View.VISIBLE);
                    tvRefuse.setText("审批建议："+dto.applyFlowReject);
                }
            }else  if (dto.applyFlowStatus == 1){
                ivIcon.setImageResource(R.mipmap.ic_follow_yellow);
                tvTitle.setText(dto.flowUserName);
            }
        }
        // With 4 items, positions 0 to 2 keep the line and position 3 hides it, ending the
        // timeline.
        vLine.setVisibility(holder.getLayoutPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
