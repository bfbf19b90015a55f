/*
 * Binds each consumable application record to one list row, reusing the asset_my_receive_item
 * layout and the asset approval status enum. For each record it formats the creation time, shows
 * the status name with an allocation suffix for passed records, picks a status icon, shows the
 * applied content, and shows a refusal reason only for refused records.
 */
package com.belvovio.smart_logistics.consumable_receive.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.dto.ConsumableApplyDto;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class ConsumableReceiveAdapter extends BaseQuickAdapter<ConsumableApplyDto, BaseViewHolder> {
    /**
     * Holds the callback passed to setOnDetailItemClickListnenr; the callback receives a row
     * position.
     */
    private OnDetailItemClickListnenr onDetailItemClickListnenr;


    public ConsumableReceiveAdapter(List<ConsumableApplyDto> data) {
        // Each row inflates asset_my_receive_item, and the given list becomes the adapter's data.
        super(R.layout.asset_my_receive_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder viewholder, ConsumableApplyDto item) {
        // If the holder or the record is null, nothing is bound, so the row keeps whatever it
        // showed before.
        if (viewholder == null || item == null)
            return;

        TextView tvDatetime = (TextView)viewholder.findView(R.id.tv_myassetreceive_datetime);
        TextView tvStatus = (TextView)viewholder.findView(R.id.tv_myassetreceive_approve_status);
        ImageView ivIcon = (ImageView)viewholder.findView(R.id.iv_myassetreceive_approve_icon);
        TextView tvAssetnames = (TextView)viewholder.findView(R.id.tv_myassetreceive_assetnames);
        TextView tvRefusereason = (TextView)viewholder.findView(R.id.tv_myassetreceive_refusereason);

        // createTime passes through Long.valueOf before TimeUtil formats it as a date and time
        // without seconds.
        tvDatetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(item.createTime)));
        tvStatus.setText(AssetApproveStatusEnum.getName(item.flowStatus));
        // For a passed record the plain status name is replaced: a null or empty recordId appends
        // "，待分配" (awaiting allocation), and any other recordId appends "，已分配" (allocated).
        if (item.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()){
            if(TextUtils.isEmpty(item.recordId))
            {
                tvStatus.setText(AssetApproveStatusEnum.getName(item.flowStatus)+"，待分配");
            }
            else
            {
                tvStatus.setText(AssetApproveStatusEnum.getName(item.flowStatus)+"，已分配");
            }
        }


        // The icon is a yellow dot while approving, a green tick when passed, and a red cross for
        // every other status value, including refused and unknown ones.
        if (item.flowStatus == AssetApproveStatusEnum.APPROVING.getIndex()){
            ivIcon.setImageResource(R.mipmap.ic_yellow_point);
        }else if (item.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()){
            ivIcon.setImageResource(R.mipmap.ic_green_tick);
        }else{
            ivIcon.setImageResource(R.mipmap.ic_red_x);
        }
        tvAssetnames.setText(item.applyContent);


        // Both branches set the text and the visibility because view holders are reused; without
        // the else branch, a recycled row could keep an earlier record's reason. For example, a
        // refused record with flowComment "X" shows "拒绝理由：X".
        if (item.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()){
            tvRefusereason.setText("拒绝理由："+ item.flowComment);
            tvRefusereason.setVisibility(View.VISIBLE);
        }else{
            tvRefusereason.setText("");
            tvRefusereason.setVisibility(View.GONE);
        }
    }

    public void setOnDetailItemClickListnenr(OnDetailItemClickListnenr onDetailItemClickListnenr) {
        this.onDetailItemClickListnenr = onDetailItemClickListnenr;
    }

    /**
     * Callback contract that receives the adapter position of a row.
     */
    public interface OnDetailItemClickListnenr{
        public void onDetailItemClick(int position);
    }
}
