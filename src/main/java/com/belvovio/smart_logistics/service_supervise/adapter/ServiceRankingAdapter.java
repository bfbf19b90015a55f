/*
 * Binds each ServiceSupRankDto in a ranking list to one service_ranking_item row, which shows the
 * rank, avatar, user name and like count. BaseQuickAdapter inflates the layout given in the
 * constructor and calls convert for each item it binds. When an item has no header path, a fixed
 * placeholder avatar is shown instead.
 */
package com.belvovio.smart_logistics.service_supervise.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.service_supervise.dto.ServiceSupRankDto;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ServiceRankingAdapter extends BaseQuickAdapter<ServiceSupRankDto, BaseViewHolder> {

    public ServiceRankingAdapter(List<ServiceSupRankDto> data) {
        super(R.layout.service_ranking_item, data);
    }

    /**
     * Delegates unchanged to BaseQuickAdapter, so every row uses the single layout given in the
     * constructor.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceSupRankDto serviceSupRankDto) {
        // If the holder or item is null, the method returns early and the row keeps whatever a
        // recycled view last showed.
        if (baseViewHolder == null || serviceSupRankDto == null){
            return;
        }

        TextView tvRank = baseViewHolder.findView(R.id.tv_service_ranking_item_rank);
        CircleImageView civHeader = baseViewHolder.findView(R.id.civ_service_ranking_item_header);
        TextView tvName = baseViewHolder.findView(R.id.tv_service_ranking_item_name);
        TextView tvLikenum = baseViewHolder.findView(R.id.tv_service_ranking_item_likenum);

        // Appending an empty string turns rank into text, so a numeric value is never taken by
        // setText as a string resource id.
        tvRank.setText(serviceSupRankDto.rank + "");

        if (TextUtils.isEmpty(serviceSupRankDto.headerUrl)){
            civHeader.setImageResource(R.mipmap.ic_headphone);
        }else {
            // headerUrl is a path relative to the logged-in user's directory, joined by plain
            // concatenation: a directory of dir/ and a path of a.png give dir/a.png.
            ImageLoader.load(civHeader, UserInfoUtil.getUserInfo(getContext()).getDirectory() + serviceSupRankDto.headerUrl);
        }

        tvName.setText(serviceSupRankDto.userName);
        tvLikenum.setText(serviceSupRankDto.likeNum + "");
    }

}
