/*
 * Binds approval-flow rows to the flow_item layout. Each row is drawn according to the runtime
 * type of its item: inspection error records, inspection exception records, or asset receive
 * approval steps. Rows are recycled, so convert first hides the sign block and the reason text,
 * then shows only what the current item needs. The row position picks the first-row icon and title
 * and hides the connecting line after the last row.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFlowDto;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepFlowDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class FlowAdapter extends BaseQuickAdapter<FlowDto, BaseViewHolder> {


    public FlowAdapter(List<FlowDto> data) {
        super(R.layout.flow_item, data);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowDto item) {
        if (helper == null) return;
        if (item == null) return;
        ImageView iv_flow_icon = helper.findView(R.id.iv_flow_icon);//图标
        TextView tv_flow_title = helper.findView(R.id.tv_flow_title);//用户名称-审核状态
        TextView tv_flow_approvetime = helper.findView(R.id.tv_flow_approvetime);//审核时间
        TextView tv_flow_refusereason = helper.findView(R.id.tv_flow_refusereason);//拒绝理由
        ImageView iv_flow_sign = helper.findView(R.id.iv_flow_sign);//签名
        LinearLayout ll_flow_sign = helper.findView(R.id.ll_flow_sign);
        View view_line = helper.findView(R.id.view_line);
        // Reset before each bind because a recycled row may still show the sign or reason from an
        // earlier item; each branch below turns them back on only when needed.
        ll_flow_sign.setVisibility(View.GONE);
        tv_flow_refusereason.setVisibility(View.GONE);
        // The subtype checks run before the plain asset branch, so inspection items never fall
        // into the approval-status logic below. In both inspection branches the first row gets the
        // blue icon and every later row the green one.
        if (item instanceof InspectionFlowDto) { //任务巡检 error
            InspectionFlowDto tmpDto = (InspectionFlowDto) item;
            tv_flow_title.setText(tmpDto.createUserName + " " + tmpDto.getStatusStr());
            tv_flow_approvetime.setText(TimeUtil.stampToDateTimeNoSec(tmpDto.createTime));
            if (!TextUtils.isEmpty(tmpDto.recordReason)) {
                tv_flow_refusereason.setVisibility(View.VISIBLE);
                tv_flow_refusereason.setText(tmpDto.recordReason);
            }
            iv_flow_icon.setImageResource(helper.getLayoutPosition() == 0 ? R.mipmap.ic_follow_blue : R.mipmap.ic_follow_green);
        } else if (item instanceof InspectionExcepFlowDto) { //任务巡检 exception
            InspectionExcepFlowDto excepDto = (InspectionExcepFlowDto) item;
            tv_flow_title.setText(excepDto.createUserName + " " + excepDto.getErrorStatusStr());
            tv_flow_approvetime.setText(TimeUtil.stampToDateTimeNoSec(excepDto.createTime));
            if (!TextUtils.isEmpty(excepDto.errorRecordReason)) {
                tv_flow_refusereason.setVisibility(View.VISIBLE);
                tv_flow_refusereason.setText(excepDto.errorRecordReason);
            }
            iv_flow_icon.setImageResource(helper.getLayoutPosition() == 0 ? R.mipmap.ic_follow_blue : R.mipmap.ic_follow_green);
        } else { //资产领用
            // For asset approval steps, position 0 always shows 提交审批 with the blue icon whatever
            // its flowStatus is. From row 1 onward the icon and title come from flowStatus matched
            // against AssetApproveStatusEnum.
            tv_flow_approvetime.setText(TimeUtil.stampToDateTimeNoSec(item.completeTime));
            if (helper.getLayoutPosition() == 0) {
                iv_flow_icon.setImageResource(R.mipmap.ic_follow_blue);
                tv_flow_title.setText("提交审批");
            } else if (item.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()) {
                iv_flow_icon.setImageResource(R.mipmap.ic_follow_red);
                tv_flow_title.setText(item.userName + "（已拒绝）");
                tv_flow_refusereason.setVisibility(View.VISIBLE);
                tv_flow_refusereason.setText("拒绝理由：" + item.comment);
                ll_flow_sign.setVisibility(View.VISIBLE);
                // The signature URL is built by plain string concatenation of AppContext.directory
                // and the item's relative signImgUrl.
                ImageLoader.load(iv_flow_sign, AppContext.directory + item.signImgUrl);
            } else if (item.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
                iv_flow_icon.setImageResource(R.mipmap.ic_follow_green);
                tv_flow_title.setText(item.userName + "（已同意）");
                ll_flow_sign.setVisibility(View.VISIBLE);
                ImageLoader.load(iv_flow_sign, AppContext.directory + item.signImgUrl);
                // On a passed step the comment is shown only if it is non-empty, labelled 审批建议; a
                // refused step always shows its reason label, even when the comment is empty.
                if (!TextUtils.isEmpty(item.comment)) {
                    tv_flow_refusereason.setVisibility(View.VISIBLE);
                    tv_flow_refusereason.setText("审批建议：" + item.comment);
                }
            } else if (item.flowStatus == AssetApproveStatusEnum.APPROVING.getIndex()) {
                iv_flow_icon.setImageResource(R.mipmap.ic_follow_yellow);
                tv_flow_title.setText(item.userName);
            }
        }
        // Hides the connector below the last row. For example, with 3 items, rows 0 and 1 show the
        // line and row 2, where 2 equals getItemCount() - 1, hides it.
        view_line.setVisibility(helper.getLayoutPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the base count unchanged; convert compares row positions against this value to find
     * the last row.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
