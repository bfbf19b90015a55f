/*
 * Binds approval records to list rows and reports agree or refuse taps by row position. The
 * typeFlag given at construction decides the row layout: 1 shows the agree and refuse buttons with
 * a divider and hides the status, icon and finish time, while any other value does the reverse,
 * and only 2 fills in the status text, icon and finish time. A listener set through
 * setOnButtonClickListener receives the taps; none is needed to show the list.
 */
package com.belvovio.smart_logistics.asset_approval.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDto;
import com.belvovio.smart_logistics.asset_approval.entity.ApprovalFlowTypeEntity;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

/**
 * 资产审批列表适配器
 */
public class AssetApprovalListAdapter extends BaseQuickAdapter<AssetApprovalDto, BaseViewHolder> {

    /**
     * Row mode, fixed for the adapter's lifetime since nothing changes it after construction.
     */
    private int typeFlag;
    private OnButtonClickListener onButtonClickListener; //按钮监听

    /**
     * 按钮点击回调接口
     */
    public interface OnButtonClickListener {
        /**
         * 同意按钮点击
         *
         * @param position
         */
        void onAgreeClick(int position);

        /**
         * 拒绝按钮点击
         *
         * @param position
         */
        void onRefuseClick(int position);
    }


    public AssetApprovalListAdapter(List<AssetApprovalDto> data, int typeFlag) {
        super(R.layout.asset_approval_list_item, data);
        this.typeFlag = typeFlag;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final BaseViewHolder holder, AssetApprovalDto item) {
        // Rows with a null item are left as inflated or as last bound.
        if (holder == null || item == null) {
            return;
        }
        TextView tvTitle = (TextView) holder.findView(R.id.tv_asset_approval_list_item_title);
        TextView tvApplyTime = (TextView) holder.findView(R.id.tv_asset_approval_list_item_applytime);
        TextView tvApplyType = (TextView) holder.findView(R.id.tv_asset_approval_list_item_applytype);
        TextView tvAssetNames = (TextView) holder.findView(R.id.tv_asset_approval_list_item_assetnames);
        TextView tvAgree = (TextView) holder.findView(R.id.tv_asset_approval_list_item_agree);
        TextView tvRefuse = (TextView) holder.findView(R.id.tv_asset_approval_list_item_refuse);
        TextView tvStatus = (TextView) holder.findView(R.id.tv_asset_approval_list_item_applystatus);
        ImageView ivIcon = (ImageView) holder.findView(R.id.iv_asset_approval_list_item_icon);
        TextView tvFinishtime = (TextView) holder.findView(R.id.tv_asset_approval_list_item_finishtime);
        View vLine = (View) holder.findView(R.id.view_line1);

        // Visibility is set on every bind, both to shown and to hidden, so a recycled row never
        // keeps the other mode's layout.
        tvStatus.setVisibility(typeFlag==1?View.GONE:View.VISIBLE);
        ivIcon.setVisibility(typeFlag==1?View.GONE:View.VISIBLE);
        tvFinishtime.setVisibility(typeFlag==1?View.GONE:View.VISIBLE);
        vLine.setVisibility(typeFlag==1?View.VISIBLE:View.GONE);
        tvAgree.setVisibility(typeFlag==1?View.VISIBLE:View.GONE);
        tvRefuse.setVisibility(typeFlag==1?View.VISIBLE:View.GONE);

        if (typeFlag == 2) {
            tvStatus.setText(AssetApproveStatusEnum.getName(item.flowStatus));
            // Only PASSED gets the green tick; every other flowStatus value gets the red cross.
            if (item.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
                //审批通过
                ivIcon.setImageResource(R.mipmap.ic_green_tick);
            } else {
                ivIcon.setImageResource(R.mipmap.ic_red_x);
            }
            // completeTime and createTime are timestamps that TimeUtil formats without seconds.
            tvFinishtime.setText("审批时间：" + TimeUtil.stampToDateTimeNoSec(item.completeTime));
        }

        tvApplyTime.setText(TimeUtil.stampToDateTimeNoSec(item.createTime)); //申请时间
        // A category that is neither use nor borrow clears the title and type text, so a recycled
        // row does not keep the previous item's text.
        if (ApprovalFlowTypeEntity.ASSET_STATUS_USE.equals(item.category)) {
            tvTitle.setText(item.vars.userName + "提交的资产领用"); //申请人名称
            tvApplyType.setText("类型：资产领用");
        } else if (ApprovalFlowTypeEntity.ASSET_STATUS_BORROW.equals(item.category)) {
            tvTitle.setText(item.vars.userName + "提交的资产借用"); //申请人名称
            tvApplyType.setText("类型：资产借用");
        } else {
            tvTitle.setText("");
            tvApplyType.setText("");
        }
        // vars is read here for every category with no null check, so each bound record must carry
        // it.
        tvAssetNames.setText("资产：" + item.vars.applyContent);

        // Listeners are set again on each bind, replacing the ones from the row's previous item.
        // The position is read at tap time, so it matches the row's current place in the layout,
        // and the listener field is checked then too, so it may be set after rows are bound.
        tvAgree.setOnClickListener(v -> {
            if (this.onButtonClickListener != null) {
                this.onButtonClickListener.onAgreeClick(holder.getLayoutPosition());
            }
        });
        tvRefuse.setOnClickListener(v -> {
            if (this.onButtonClickListener != null) {
                this.onButtonClickListener.onRefuseClick(holder.getLayoutPosition());
            }
        });
    }


    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        // Passing null turns off tap reporting without hiding the buttons.
        this.onButtonClickListener = listener;
    }
}
