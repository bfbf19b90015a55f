/*
 * RecyclerView adapter that binds AssetApprovalDto items into rows for face-photo approvals. One
 * row layout serves two modes chosen by typeFlag. In mode 1, agree/refuse buttons and a divider
 * are shown. In any other mode, the result views (status text, tick or cross icon, finish time)
 * are shown instead, but they are only filled when the mode is 2. Button taps are forwarded to an
 * optional OnButtonClickListener with the row's current position, which the caller maps back to
 * its data list.
 */
package com.belvovio.smart_logistics.face_approval.adapter;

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

public class FaceApprovalListAdapter extends BaseQuickAdapter<AssetApprovalDto, BaseViewHolder> {

    private int typeFlag; // 1代表审核 2代表查看

    private OnButtonClickListener onButtonClickListener;


    /**
     * Every row uses face_approval_list_item, and typeFlag is fixed for the adapter's lifetime.
     */
    public FaceApprovalListAdapter(List<AssetApprovalDto> data, int typeFlag) {
        super(R.layout.face_approval_list_item, data);
        this.typeFlag = typeFlag;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetApprovalDto item) {
        // Returning early leaves a recycled row showing whatever it was last bound to.
        if(helper == null || item == null) return;
        TextView tv_face_approval_list_item_title;
        TextView tv_face_approval_list_item_applytime;
        TextView tv_face_approval_list_item_company;
        TextView tv_face_approval_list_item_org;
        TextView tv_face_approval_list_item_agree;
        TextView tv_face_approval_list_item_refuse;
        TextView tv_face_approval_list_item_applystatus;
        ImageView iv_face_approval_list_item_icon;
        TextView tv_face_approval_list_item_finishtime;
        View view_line;

        tv_face_approval_list_item_title = (TextView) helper.findView(R.id.tv_face_approval_list_item_title);
        tv_face_approval_list_item_applytime = (TextView) helper.findView(R.id.tv_face_approval_list_item_applytime);
        tv_face_approval_list_item_company = (TextView) helper.findView(R.id.tv_face_approval_list_item_company);
        tv_face_approval_list_item_org = (TextView) helper.findView(R.id.tv_face_approval_list_item_org);
        tv_face_approval_list_item_agree = (TextView) helper.findView(R.id.tv_face_approval_list_item_agree);
        tv_face_approval_list_item_refuse = (TextView) helper.findView(R.id.tv_face_approval_list_item_refuse);
        tv_face_approval_list_item_applystatus = (TextView) helper.findView(R.id.tv_face_approval_list_item_applystatus);
        iv_face_approval_list_item_icon = (ImageView) helper.findView(R.id.iv_face_approval_list_item_icon);
        tv_face_approval_list_item_finishtime = (TextView) helper.findView(R.id.tv_face_approval_list_item_finishtime);
        view_line = helper.findView(R.id.view_line1);

        // All six visibilities are reset on every bind because rows are recycled. With typeFlag 1,
        // status, icon and finish time are GONE while the divider, agree and refuse are VISIBLE;
        // any other value flips all six.
        tv_face_approval_list_item_applystatus.setVisibility(typeFlag == 1 ? View.GONE : View.VISIBLE);
        iv_face_approval_list_item_icon.setVisibility(typeFlag == 1 ? View.GONE : View.VISIBLE);
        tv_face_approval_list_item_finishtime.setVisibility(typeFlag == 1 ? View.GONE : View.VISIBLE);
        view_line.setVisibility(typeFlag==1?View.VISIBLE:View.GONE);
        tv_face_approval_list_item_agree.setVisibility(typeFlag==1?View.VISIBLE:View.GONE);
        tv_face_approval_list_item_refuse.setVisibility(typeFlag==1?View.VISIBLE:View.GONE);

        if(typeFlag == 2){
            tv_face_approval_list_item_applystatus.setText(AssetApproveStatusEnum.getName(item.flowStatus));
            // Only PASSED gets the green tick; every other flowStatus value gets the red cross.
            if(item.flowStatus == AssetApproveStatusEnum.PASSED.getIndex()) iv_face_approval_list_item_icon.setImageResource(R.mipmap.ic_green_tick);
            else iv_face_approval_list_item_icon.setImageResource(R.mipmap.ic_red_x);
            // completeTime is formatted without seconds after an "approval time" label; createTime
            // below uses the same format.
            tv_face_approval_list_item_finishtime.setText("审批时间：" + TimeUtil.stampToDateTimeNoSec(item.completeTime));
        }
        tv_face_approval_list_item_applytime.setText(TimeUtil.stampToDateTimeNoSec(item.createTime));
        // item.vars must be non-null; the guard above checks only helper and item.
        tv_face_approval_list_item_title.setText(item.vars.userName + "提交的人脸照片");
        tv_face_approval_list_item_company.setText("所在公司：" + item.vars.userCompName);
        tv_face_approval_list_item_org.setText("所属部门：" + item.vars.userDeptName);

        // The position is read at click time via getLayoutPosition rather than captured at bind
        // time, so it stays current if rows shift. When no listener is set, taps do nothing.
        tv_face_approval_list_item_agree.setOnClickListener(v -> {
            if(onButtonClickListener != null) onButtonClickListener.onAgreeClick(helper.getLayoutPosition());
        });
        tv_face_approval_list_item_refuse.setOnClickListener(v -> {
            if(onButtonClickListener != null) onButtonClickListener.onRefuseClick(helper.getLayoutPosition());
        });

    }

    /**
     * May be set before or after rows are bound, since the click handlers read this field when
     * tapped.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * pos is the row's layout position at the moment of the tap.
     */
    public interface OnButtonClickListener{
        void onAgreeClick(int pos);
        void onRefuseClick(int pos);
    }
}
