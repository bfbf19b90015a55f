/*
 * Binds each of the user's asset applications as a list row. A row shows who applied, when, the
 * application number, the allotment status and the requested content. The apply type name from
 * AssetApprovalApplyTypeEnum is reused in the title, the number label and the content line. Rows
 * with a recordId count as allotted and hide the allot button; other rows show it and report taps
 * by row position.
 */
package com.belvovio.smart_logistics.asset_myallot.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.entity.AssetApprovalApplyTypeEnum;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class MyAllotListAdapter extends BaseQuickAdapter<MyAssetReceiveDto, BaseViewHolder> {

    private OnButtonClickListener onButtonClickListener;
    public MyAllotListAdapter(List<MyAssetReceiveDto> data) {
        super(R.layout.my_allot_list_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAssetReceiveDto item) {
        if (helper == null || item == null){return;}
        TextView tvTitle = helper.findView(R.id.tv_my_allot_list_item_title);
        TextView tvApplyTime = helper.findView(R.id.tv_my_allot_list_item_applytime);
        TextView tvApplyCode = helper.findView(R.id.tv_my_allot_list_item_applycode);
        TextView tvAllotStatus = helper.findView(R.id.tv_my_allot_list_item_allotstatus);
        ImageView ivAllotStatus = helper.findView(R.id.iv_my_allot_list_item_allotstatus_icon);
        TextView tvAssetName = helper.findView(R.id.tv_my_allot_list_item_assetnames);
        View viewLine1 = helper.findView(R.id.view_line1);
        TextView tvAllot = helper.findView(R.id.tv_my_allot_list_item_allot);

        tvTitle.setText(item.userName+"提交的资产"+ AssetApprovalApplyTypeEnum.getName(item.applyType));
        tvApplyTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.createTime)));
        tvApplyCode.setText(AssetApprovalApplyTypeEnum.getName(item.applyType) +"单编号：" +  item.id);
        // A null or empty recordId counts as not yet allotted. Both branches set the icon, the
        // text and the visibility because row views are recycled.
        if (!TextUtils.isEmpty(item.recordId)){
            tvAllotStatus.setText("已分配");
            ivAllotStatus.setImageResource(R.mipmap.ic_green_tick);
            tvAllot.setVisibility(View.GONE);
            // The divider view_line1 is shown and hidden together with the allot button.
            viewLine1.setVisibility(View.GONE);

        }else {
            tvAllotStatus.setText("待分配");
            ivAllotStatus.setImageResource(R.mipmap.ic_yellow_point);
            tvAllot.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
        }

        tvAssetName.setText(AssetApprovalApplyTypeEnum.getName(item.applyType)+"设备："+ item.applyContent);

        // Set on every bind, even when the button is hidden. The position is read at tap time, so
        // it follows any later inserts or removals.
        tvAllot.setOnClickListener(v -> {
            if (onButtonClickListener != null){
                onButtonClickListener.onAllotClick(helper.getLayoutPosition());
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Receives the layout position of the row whose allot button was tapped.
     */
    public interface OnButtonClickListener{
        void onAllotClick(int layoutPosition);

    }
}
