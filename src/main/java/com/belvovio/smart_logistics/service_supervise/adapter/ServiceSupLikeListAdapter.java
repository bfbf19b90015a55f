/*
 * Binds service supervision posts, which are either likes or suggestions, into feed rows. Each row
 * shows a header and poster, the type, time, category icon, content, a nested three-column image
 * grid, a reply line and up/down vote counts. The like, dislike and admin operate buttons all
 * report the outer adapter position through one OnButtonClickListener. The caller performs the
 * actual action and must refresh the item before its new state appears. A superviseStatus of 1
 * turns the operate button into publish mode and hides the voting area.
 */
package com.belvovio.smart_logistics.service_supervise.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDto;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceSupLikeListAdapter extends BaseQuickAdapter<ServiceSuperviseDto, BaseViewHolder> {

    /**
     * Only the constructor sets this flag; it decides whether the operate button is shown.
     */
    private boolean isAdmin;
    private OnButtonClickListener onButtonClickListener;

    public ServiceSupLikeListAdapter(List<ServiceSuperviseDto> data, boolean isAdmin) {
        super(R.layout.servicesup_like_list_item, data);
        this.isAdmin = isAdmin;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceSuperviseDto serviceSuperviseDto) {
        if (baseViewHolder == null || serviceSuperviseDto == null){
            return;
        }

        CircleImageView civHeader = baseViewHolder.findView(R.id.civ_servicesup_like_list_item_header);
        TextView tvUsername = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_username);
        TextView tvLikeUsername = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_likeusername);
        TextView tvServiceTypename = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_servicetypename);
        TextView tvCreatetime = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_createtime);
        ImageView ivLikeTypeimg = baseViewHolder.findView(R.id.iv_servicesup_like_list_item_liketypeimg);
        TextView tvLikeTypename = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_liketypename);
        TextView tvContent = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_content);
        RecyclerView rvImg = baseViewHolder.findView(R.id.rv_servicesup_like_list_item_img);
        TextView tvReply = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_reply);
        ImageView ivLikeImg = baseViewHolder.findView(R.id.iv_servicesup_like_list_item_like);
        TextView tvLikeNum = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_likenum);
        ImageView ivUnLikeImg = baseViewHolder.findView(R.id.iv_servicesup_like_list_item_unlike);
        TextView tvUnLikeNum = baseViewHolder.findView(R.id.tv_servicesup_like_list_item_unlikenum);
        LinearLayout llClicklike = baseViewHolder.findView(R.id.ll_servicesup_like_list_item_clicklike);
        TextView tvOperate = baseViewHolder.findView(R.id.ll_servicesup_like_list_item_operate);

        //设置recyclerview
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            // Reporting that it cannot scroll vertically makes the nested grid lay out all of its
            // images inside the row, so vertical drags go to the outer list.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvImg.setLayoutManager(gridLayoutManager);
        // A new image adapter is created on every bind, so the click listener set below always
        // reads this row's images; it stays empty until setList is called.
        ServiceSupListImgAdapter serviceSupListImgAdapter = new ServiceSupListImgAdapter(new ArrayList<>());
        rvImg.setAdapter(serviceSupListImgAdapter);

        if (TextUtils.isEmpty(serviceSuperviseDto.faceImageUrl)){
            civHeader.setImageResource(R.mipmap.ic_headphone);
        }else {
            ImageLoader.load(civHeader, UserInfoUtil.getUserInfo(getContext()).getDirectory() + serviceSuperviseDto.faceImageUrl);
        }

        // The avatar is shown only when businessType is 1.
        civHeader.setVisibility(serviceSuperviseDto.businessType == 1 ? View.VISIBLE : View.GONE);
        // When businessType is 3, the fixed label 后勤服务 (logistics service) replaces businessName;
        // every other type shows businessName.
        tvUsername.setText(serviceSuperviseDto.businessType == 3 ? "后勤服务" : serviceSuperviseDto.businessName);
        // Anonymous posts replace the creator's name with 匿名用户 (anonymous user).
        tvLikeUsername.setText(serviceSuperviseDto.anonymityEnable ? "匿名用户" : serviceSuperviseDto.createUserName);
        // configType 1 is labeled 点赞 (like), and every other value is labeled 建议 (suggestion).
        tvServiceTypename.setText(serviceSuperviseDto.configType == 1 ? "点赞" : "建议");
        // createTime is turned into a Long timestamp before TimeUtil formats it; if createTime is
        // text, Long.valueOf throws NumberFormatException when it is not a decimal number.
        tvCreatetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(serviceSuperviseDto.createTime)));

        ImageLoader.load(ivLikeTypeimg, UserInfoUtil.getUserInfo(getContext()).getDirectory() + serviceSuperviseDto.configImgUrl);

        tvLikeTypename.setText(serviceSuperviseDto.configName);
        tvContent.setText(serviceSuperviseDto.superviseContent);

        // A null or empty image list hides the grid; otherwise setList replaces the nested
        // adapter's data with this post's images.
        if (serviceSuperviseDto.imgVoList != null && serviceSuperviseDto.imgVoList.size() > 0){
            rvImg.setVisibility(View.VISIBLE);
            serviceSupListImgAdapter.setList(serviceSuperviseDto.imgVoList);
        }else {
            rvImg.setVisibility(View.GONE);
        }

        // A reply line needs both a replier name and reply content. If either is empty, 暂无回复 (no
        // reply yet) is shown; a name A with content B shows A回复：B.
        if (TextUtils.isEmpty(serviceSuperviseDto.replyUserName) || TextUtils.isEmpty(serviceSuperviseDto.replyContent)){
            tvReply.setText("暂无回复");
        }else {
            tvReply.setText(serviceSuperviseDto.replyUserName + "回复：" + serviceSuperviseDto.replyContent);
        }

        // The counts are appended to an empty string so they reach setText as text and are not
        // taken as resource ids.
        tvLikeNum.setText(serviceSuperviseDto.upNum + "");
        tvUnLikeNum.setText(serviceSuperviseDto.downNum + "");

        //设置默认点赞点踩图标
        ivLikeImg.setImageResource(R.mipmap.ic_servicesup_like_unclicked);
        // Both icons are reset before the vote state is applied, so a recycled row never keeps the
        // previous item's highlighted icon.
        ivUnLikeImg.setImageResource(R.mipmap.ic_servicesup_unlike_unclicked);

        //设置点赞情况
        if (serviceSuperviseDto.upOrDownType == 1){
            // An upOrDownType of 1 highlights the like icon and 2 highlights the dislike icon; any
            // other value leaves both icons unclicked.
            ivLikeImg.setImageResource(R.mipmap.ic_servicesup_like_clicked);
        }

        if (serviceSuperviseDto.upOrDownType == 2){
            ivUnLikeImg.setImageResource(R.mipmap.ic_servicesup_unlike_clicked);
        }

        // Each vote icon reports the position at tap time; the listener decides what the tap does.
        ivLikeImg.setOnClickListener(v -> {
            if (onButtonClickListener != null){
                onButtonClickListener.onLikeClick(baseViewHolder.getLayoutPosition());
            }
        });
        ivUnLikeImg.setOnClickListener(v -> {
            if (onButtonClickListener != null){
                onButtonClickListener.onUnLikeClick(baseViewHolder.getLayoutPosition());
            }
        });

        //是否是管理员
        tvOperate.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        // This listener is attached for every row, but the view is GONE when the user is not an
        // admin, so only admins can reach onOperateClick.
        tvOperate.setOnClickListener(v -> {
            if (onButtonClickListener != null){
                onButtonClickListener.onOperateClick(baseViewHolder.getLayoutPosition());
            }
        });
        //发布/撤销
        if (serviceSuperviseDto.superviseStatus == 1){
            // A superviseStatus of 1 hides voting and shows 发布 (publish) in the primary color. Any
            // other status shows voting and offers 撤销 (revoke) in the normal text color.
            llClicklike.setVisibility(View.GONE);
            tvOperate.setText("发布");
            tvOperate.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            tvOperate.setBackgroundResource(R.drawable.bg_white_boder_yellow_rect_5dp);
        }else {
            llClicklike.setVisibility(View.VISIBLE);
            tvOperate.setText("撤销");
            tvOperate.setTextColor(getContext().getResources().getColor(R.color.textNormalColor));
            tvOperate.setBackgroundResource(R.drawable.bg_white_boder_gray_rect_5dp);
        }

        //查看大图
        serviceSupListImgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes this row's own image adapter, so getItem returns the tapped image.
            // Its path is joined to AppContext.directory, which differs from the per-user
            // directory used for the avatar, and is handed to a ShowRepairImgPiece added to Boxes
            // box 0.
            Boxes.getInstance().getBox(0)
                    .add(new ShowRepairImgPiece(AppContext.directory + serviceSupListImgAdapter.getItem(position).imgUrl));
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Every callback receives the outer adapter position; the implementer looks up the post and
     * carries out the like, dislike or publish/revoke step.
     */
    public interface OnButtonClickListener{
        void onLikeClick(int position);

        void onUnLikeClick(int position);

        void onOperateClick(int position);
    }

}
