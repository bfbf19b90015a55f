/*
 * Binds one published appraisal per row: avatar, author name or an anonymous label, publish time,
 * text, a nested list of per-item star grades, a three-column photo grid and the joined replies.
 * Each bind builds fresh layout managers and adapters for the item and photo lists and fills them
 * from dto.itemsVoList and dto.imgVoList. Because of this, a recycled row never shows a previous
 * appraisal's children. Photos are displayed with AppContext.directory as the URL prefix, while a
 * tapped photo is opened with the directory from the stored user info.
 */
package com.belvovio.smart_logistics.appraise_manage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseImgDto;
import com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto.AppraiseReplyDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommonAppraiseAdapter extends BaseQuickAdapter<AppraiseDto, BaseViewHolder> {
    public CommonAppraiseAdapter(List<AppraiseDto> data) {
        super(R.layout.common_appraise_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppraiseDto dto) {
        if (holder != null && dto != null) {
            CircleImageView civHeader = holder.findView(R.id.civ_common_appraise_item_header);
            TextView tvUsername = holder.findView(R.id.tv_common_appraise_item_appraiseusername);
            TextView tvTime = holder.findView(R.id.tv_common_appraise_item_appraisetime);
            RecyclerView rvType = holder.findView(R.id.rv_common_appraise_item_appraisetype);
            TextView tvContent = holder.findView(R.id.tv_common_appraise_item_appraisecontent);
            RecyclerView rvImg = holder.findView(R.id.rv_common_appraise_item_appraiseimg);
            TextView tvReply = holder.findView(R.id.tv_common_appraise_item_reply);//评论回复

            // An empty or null faceImageUrl shows a bundled placeholder; otherwise the path is
            // appended to AppContext.directory to form the load URL.
            if (TextUtils.isEmpty(dto.faceImageUrl)) {
                civHeader.setImageResource(R.mipmap.ic_headphone);
            } else {
                ImageLoader.load(civHeader, AppContext.directory + dto.faceImageUrl);
            }

            // When anonymityEnable is set, a fixed anonymous label replaces the real userName.
            if (dto.anonymityEnable) {
                tvUsername.setText("匿名用户");
            } else {
                tvUsername.setText(dto.userName);
            }

            // publishTime is turned into a Long timestamp and formatted by TimeUtil without
            // seconds.
            tvTime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(dto.publishTime)));

            tvContent.setText(dto.commentContent);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvType.setLayoutManager(linearLayoutManager);
            rvType.setHasFixedSize(true);

            // The adapter starts empty and setList then supplies the item grades, which
            // CommonAppraiseTypeAdapter draws read-only.
            CommonAppraiseTypeAdapter typeAdapter = new CommonAppraiseTypeAdapter(new ArrayList<>());
            rvType.setAdapter(typeAdapter);
            typeAdapter.setList(dto.itemsVoList);

            // Vertical scrolling is turned off so the grid does not scroll on its own inside the
            // outer list; at three photos per row, seven photos take three rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvImg.setLayoutManager(gridLayoutManager);
            CommonAppraiseImgAdapter imgAdapter = new CommonAppraiseImgAdapter(new ArrayList<>());
            rvImg.setAdapter(imgAdapter);
            imgAdapter.setList(dto.imgVoList);
            imgAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The tapped item is cast back to AppraiseImgDto and its imgUrl is prefixed with
                // the user's directory. A ShowRepairImgPiece for that URL is then added to box 0
                // of the Boxes singleton.
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getDirectory() + ((AppraiseImgDto) imgAdapter.getItem(position)).imgUrl));
            });

            // A null or empty reply list hides the reply view instead of leaving a blank line.
            if (dto.replyVoList == null || dto.replyVoList.size() == 0) {
                tvReply.setVisibility(View.GONE);
            } else {
                tvReply.setVisibility(View.VISIBLE);
                String replyStr = "";
                // Each reply becomes one line of name, reply marker and content ending in a
                // newline; cutting at the last newline drops only the trailing one, so
                // "A…x\nB…y\n" becomes "A…x\nB…y".
                for (AppraiseReplyDto replyDto : dto.replyVoList) {
                    replyStr += replyDto.replyUserName + "回复：" + replyDto.replyContent + "\n";
                }
                tvReply.setText(replyStr.substring(0, replyStr.lastIndexOf("\n")));
            }
        }
    }
}
