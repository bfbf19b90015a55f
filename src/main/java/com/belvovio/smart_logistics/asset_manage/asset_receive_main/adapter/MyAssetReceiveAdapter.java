/*
 * Binds each MyAssetReceiveDto to one asset_my_receive_item row. Each row shows the creation time,
 * a status text with a matching icon, the applied content, and a refusal-reason line that appears
 * only for refused entries. The caller supplies the data list, and convert runs once for each row
 * the recycler binds.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDto;
import com.belvovio.smart_logistics.asset_manage.entity.AssetApproveStatusEnum;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class MyAssetReceiveAdapter extends BaseQuickAdapter<MyAssetReceiveDto, BaseViewHolder> {
    private OnDetailItemClickListnenr onDetailItemClickListnenr;
    
    public MyAssetReceiveAdapter(List<MyAssetReceiveDto> dataList) {
        // Every row inflates asset_my_receive_item, and the list given here becomes the adapter's
        // initial data.
        super(R.layout.asset_my_receive_item,dataList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyAssetReceiveDto myAssetReceiveDto) {
        // Null input skips binding, so a recycled row keeps whatever it showed before.
        if(holder == null || myAssetReceiveDto == null) return;
        TextView tv_datetime = holder.findView(R.id.tv_myassetreceive_datetime);
        TextView tv_status = holder.findView(R.id.tv_myassetreceive_approve_status);
        ImageView iv_status_icon = holder.findView(R.id.iv_myassetreceive_approve_icon);
        TextView tv_assets_name = holder.findView(R.id.tv_myassetreceive_assetnames);
        TextView tv_datais = holder.findView(R.id.tv_myassetreceive_refusereason);
        
        tv_datetime.setText(TimeUtil.stampToDateTimeNoSec(myAssetReceiveDto.createTime));
        // The enum name is the base status text. For a passed application it is replaced below by
        // the same name plus an allocation suffix.
        tv_status.setText(AssetApproveStatusEnum.getName(myAssetReceiveDto.flowStatus));
        if (myAssetReceiveDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
            // An empty recordId marks a passed application as not yet allocated (待分配); otherwise
            // it is allocated (已分配). For example, PASSED with a null recordId shows the name
            // followed by ，待分配.
            if (TextUtils.isEmpty(myAssetReceiveDto.recordId)){
                tv_status.setText(AssetApproveStatusEnum.getName(myAssetReceiveDto.flowStatus) + "，" + "待分配");
            } else  {
                tv_status.setText(AssetApproveStatusEnum.getName(myAssetReceiveDto.flowStatus)+"，已分配");
            }
            
            
        }
        // Approving gets a yellow point and passed gets a green tick. Every other status, refused
        // included, gets a red cross.
        if (myAssetReceiveDto.flowStatus == AssetApproveStatusEnum.APPROVING.getIndex()) {
            iv_status_icon.setImageResource(R.mipmap.ic_yellow_point);
        } else if (myAssetReceiveDto.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) {
            iv_status_icon.setImageResource(R.mipmap.ic_green_tick);
        } else {
            iv_status_icon.setImageResource(R.mipmap.ic_red_x);
        }   
        
        tv_assets_name.setText(myAssetReceiveDto.applyContent);
        // Only refused rows show the reason from flowComment. Other rows clear and hide the line,
        // because a recycled row would otherwise keep an earlier refused row's text.
        if(myAssetReceiveDto.flowStatus == AssetApproveStatusEnum.REFUSE.getIndex()){
            tv_datais.setText("拒绝理由："+myAssetReceiveDto.flowComment);
            tv_datais.setVisibility(View.VISIBLE);
        } else {
            tv_datais.setText("");
            tv_datais.setVisibility(View.GONE);
        }
        
    }

    public interface OnDetailItemClickListnenr{
        void onDetailItemClick(int pos);
    }

    public void setOnDetailItemClickListnenr(OnDetailItemClickListnenr onDetailItemClickListnenr){
        this.onDetailItemClickListnenr = onDetailItemClickListnenr;
    }
}
