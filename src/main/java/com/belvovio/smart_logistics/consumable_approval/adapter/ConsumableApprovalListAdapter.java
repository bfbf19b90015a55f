/*
 * Binds consumable-requisition approval records to list rows, reusing the asset approval item
 * layout. The type flag fixed at construction picks the mode: 1 shows agree and refuse buttons
 * with a divider, and any other value shows the status text, icon and finish time, which are
 * filled only when the flag is 2. Button taps are passed by row position to one listener, which
 * can be set after construction.
 */
package com.belvovio.smart_logistics.consumable_approval.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDto;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

/**
 * 耗材审批列表适配器
 */
public class ConsumableApprovalListAdapter extends BaseQuickAdapter<AssetApprovalDto, BaseViewHolder> {
    /**
     * Mode chosen once in the constructor; every bind reads it, so changing modes needs a new
     * adapter.
     */
    private int typeFlag;
    /**
     * Stays null until a listener is set; until then taps on agree or refuse do nothing.
     */
    private ConsumableApprovalListAdapter.OnButtonClickListener onButtonClickListener;

    public ConsumableApprovalListAdapter(List<AssetApprovalDto> data, int type) {
        super(R.layout.asset_approval_list_item, data);
        typeFlag = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AssetApprovalDto item) {
        // Skips the row without touching its views, so a recycled view would keep its old content.
        if (holder == null || item == null)
            return;
        TextView title = holder.findView(R.id.tv_asset_approval_list_item_title);
        TextView applyTime = holder.findView(R.id.tv_asset_approval_list_item_applytime);
        TextView applyType = holder.findView(R.id.tv_asset_approval_list_item_applytype);
        TextView assetNames = holder.findView(R.id.tv_asset_approval_list_item_assetnames);
        TextView agree = holder.findView(R.id.tv_asset_approval_list_item_agree);
        TextView refuse = holder.findView(R.id.tv_asset_approval_list_item_refuse);
        TextView status = holder.findView(R.id.tv_asset_approval_list_item_applystatus);
        ImageView statusIcon = holder.findView(R.id.iv_asset_approval_list_item_icon);
        TextView finishTime = holder.findView(R.id.tv_asset_approval_list_item_finishtime);
        View lineHor = holder.findView(R.id.view_line1);
        // Every toggled view gets an explicit visibility on each bind, because recycled rows may
        // still carry another mode's state.
        status.setVisibility(typeFlag == 1 ? View.GONE : View.VISIBLE);
        statusIcon.setVisibility(typeFlag == 1 ? View.GONE : View.VISIBLE);
        finishTime.setVisibility(typeFlag == 1 ? View.GONE : View.VISIBLE);
        lineHor.setVisibility(typeFlag == 1 ? View.VISIBLE : View.GONE);
        agree.setVisibility(typeFlag == 1 ? View.VISIBLE : View.GONE);
        refuse.setVisibility(typeFlag == 1 ? View.VISIBLE : View.GONE);
        if (typeFlag == 2) {
            status.setText(AssetApproveStatusEnum.getName(item.flowStatus));
            // Any status other than PASSED, not just a rejection, gets the red cross icon.
            if (item.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
                statusIcon.setImageResource(R.mipmap.ic_green_tick);
            } else {
                statusIcon.setImageResource(R.mipmap.ic_red_x);
            }
            finishTime.setText("审批时间：" + TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.completeTime)));
        }
        applyTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.createTime)));
        title.setText(item.vars.userName + "提交的" + "耗材领用");
        applyType.setText("类型：耗材领用");
        assetNames.setText("物料：" + item.vars.applyContent);
        // Handlers are replaced on each bind, and the position is read when the tap happens, so it
        // reflects the current layout rather than the position at bind time.
        agree.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onAgreeClick(holder.getLayoutPosition());
            }
        });
        refuse.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onRefuseClick(holder.getLayoutPosition());
            }
        });
    }

    public void setOnButtonClickListener(ConsumableApprovalListAdapter.OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Callbacks receive the tapped row's layout position.
     */
    public interface OnButtonClickListener {
        void onAgreeClick(int pos);
        void onRefuseClick(int pos);
    }
}
