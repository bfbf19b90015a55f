/*
 * Binds each PageInfoDto.Apply record to one row built from item_approval_dormitory. For every row
 * it fills in the apply date, the name, the applied area and the expected check-in time. It also
 * picks a gender icon from userSex, and a status icon plus label from hostelApplyStatus.
 */
package com.belvovio.smart_logistics.dormitory_approval2.left;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval2.entity.PageInfoDto;

import java.util.List;

public class ApplyAdapter extends BaseQuickAdapter<PageInfoDto.Apply, BaseViewHolder> {

    /**
     * Every row uses the same layout, so the only input is the list of records.
     */
    public ApplyAdapter(List<PageInfoDto.Apply> data) {
        super(R.layout.item_approval_dormitory, data);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates unchanged to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageInfoDto.Apply item) {
        // A null holder or record returns at once, so that row is not bound.
        if (helper == null || item == null) {
            return;
        }
        //申请日期
        TextView applyDate = helper.findView(R.id.item_approval_dormitory_apply_date);
        applyDate.setText(item.applyTime);
        //姓名
        TextView userName = helper.findView(R.id.item_approval_dormitory_username);
        TextView approvalArea = helper.findView(R.id.item_approval_dormitory_approval_area);
        //预计入住时间
        TextView checkinDate = helper.findView(R.id.item_approval_dormitory_checkin_date);
        //状态
        ImageView statu_icon = helper.findView(R.id.statu_icon);
        TextView statu_tv = helper.findView(R.id.statu_tv);
        ImageView ivSex = helper.findView(R.id.item_approval_dormitory_sex);
        // 0 hides the gender icon, 1 shows the male icon, and any other value shows the female
        // icon.
        if (item.userSex == 0) {
            ivSex.setVisibility(View.GONE);
        } else if (item.userSex == 1) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_male);
        } else {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_female);
        }
        userName.setText(item.userName);
        approvalArea.setText(item.applicationArea);
        // Codes 1 to 9 each set an icon and a label. Codes 1, 3 and 7 share the wait icon. Codes
        // 2, 4 and 8 share the green check. Codes 5 and 6 share the red cross. Code 9 uses the
        // fenpei icon. Any other code changes neither view.
        if (item.hostelApplyStatus == 1) {
            statu_icon.setImageResource(R.mipmap.wait_icon);
            statu_tv.setText("待审批");
        } else if (item.hostelApplyStatus == 2) {
            statu_icon.setImageResource(R.mipmap.green_right);
            statu_tv.setText("已通过");
        } else if (item.hostelApplyStatus == 3) {
            statu_icon.setImageResource(R.mipmap.wait_icon);
            statu_tv.setText("待入住");
        } else if (item.hostelApplyStatus == 4) {
            statu_icon.setImageResource(R.mipmap.green_right);
            statu_tv.setText("已入住");
        } else if (item.hostelApplyStatus == 5) {
            statu_icon.setImageResource(R.mipmap.red_cha);
            statu_tv.setText("未通过");
        } else if (item.hostelApplyStatus == 6) {
            statu_icon.setImageResource(R.mipmap.red_cha);
            statu_tv.setText("已取消");
        }else if (item.hostelApplyStatus == 7) {
            statu_icon.setImageResource(R.mipmap.wait_icon);
            statu_tv.setText("待退宿");
        } else if (item.hostelApplyStatus == 8) {
            statu_icon.setImageResource(R.mipmap.green_right);
            statu_tv.setText("已退宿");
        } else if (item.hostelApplyStatus == 9) {
            statu_icon.setImageResource(R.mipmap.fenpei_icon);
            statu_tv.setText("调换中");
        }
        // The check-in time is shown as the record supplies it, without date formatting.
        checkinDate.setText(item.hostelApplyEnableTime);
    }
}
