/*
 * Binds each dormitory application record to one row of the item_approval_dormitory layout. The
 * BaseQuickAdapter base class inflates that layout and calls convert for every visible row.
 * convert fills that row's apply time, applicant name, sex icon, hyphen-joined region path, status
 * icon and label, and check-in date from one record. The only state kept between rows is the
 * shared date formatter.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ApprovalDormitoryAdapter extends BaseQuickAdapter<UserApply, BaseViewHolder> {
    /**
     * One instance is shared by every convert call on this adapter. It prints a four-digit year,
     * month and day joined by hyphens, with no time part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ApprovalDormitoryAdapter( List<UserApply> datas) {
        super(R.layout.item_approval_dormitory, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class, so row creation is unchanged from BaseQuickAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserApply dto) {

        // A null record matches no branch, so every view in that row keeps whatever it showed
        // before.
        if(holder!=null&&dto!=null){
            TextView applyDate = holder.findView(R.id.item_approval_dormitory_apply_date);
            applyDate.setText(TimeUtil.stampToDateTimeNoSec(dto.hostelApplyTime));
            TextView userName = holder.findView(R.id.item_approval_dormitory_username);
            TextView approvalArea = holder.findView(R.id.item_approval_dormitory_approval_area);
            TextView checkinDate = holder.findView(R.id.item_approval_dormitory_checkin_date);
            ImageView statu_icon = holder.findView(R.id.statu_icon);
            TextView statu_tv = holder.findView(R.id.statu_tv);
            ImageView ivSex = holder.findView(R.id.item_approval_dormitory_sex);
            // Sex code 0 hides the icon and 1 shows the male icon. Any other value, including
            // negative ones, shows the female icon.
            if(dto.hostelApplyUserSex==0){
                ivSex.setVisibility(View.GONE);
            }else if(dto.hostelApplyUserSex==1){
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_male);
            }else {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_female);
            }
            userName.setText(dto.hostelApplyUserName);
            // Only non-empty parts are collected, so a missing level leaves no doubled hyphen. For
            // example, province A, an empty city, district C and area D give A-C-D.
            List<String> regionList = new ArrayList<>();
            if (!TextUtils.isEmpty(dto.provinceName))
                regionList.add(dto.provinceName);
            if (!TextUtils.isEmpty(dto.cityName))
                regionList.add(dto.cityName);
            if (!TextUtils.isEmpty(dto.districtName))
                regionList.add(dto.districtName);
            if (!TextUtils.isEmpty(dto.hostelAreaName))
                regionList.add(dto.hostelAreaName);
            String regionStr = "";
            // The separator is appended after every element except the last. A single part
            // therefore gets no hyphen, and an empty list leaves the empty string.
            for (int i = 0; i < regionList.size(); i++) {
                regionStr += regionList.get(i) + (i == regionList.size() - 1 ? "" : "-");
            }
            approvalArea.setText(CommonUtil.formatEmptyString(regionStr));
            // Each status code from 1 to 9 sets its own label, and several codes share an icon. A
            // code outside that range matches no branch and leaves both the icon and the label
            // untouched.
            if(dto.hostelApplyStatus==1){
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待审批");
            }else if(dto.hostelApplyStatus==2) {
                statu_icon.setImageResource(R.mipmap.fenpei_icon);
                statu_tv.setText("待分配");
            }else if(dto.hostelApplyStatus==3) {
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待入住");
            }else if(dto.hostelApplyStatus==4) {
                statu_icon.setImageResource(R.mipmap.green_right);
                statu_tv.setText("已入住");
            }else if(dto.hostelApplyStatus==5) {
                statu_icon.setImageResource(R.mipmap.red_cha);
                statu_tv.setText("未通过");
            }else if(dto.hostelApplyStatus==6) {
                statu_icon.setImageResource(R.mipmap.red_cha);
                statu_tv.setText("已取消");
            }else if(dto.hostelApplyStatus==7) {
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待退宿");
            }else if(dto.hostelApplyStatus==8) {
                statu_icon.setImageResource(R.mipmap.green_right);
                statu_tv.setText("已退宿");
            }else if(dto.hostelApplyStatus==9) {
                statu_icon.setImageResource(R.mipmap.fenpei_icon);
                statu_tv.setText("调换中");
            }
            // The check-in date uses the date-only formatter, while the apply time above goes
            // through TimeUtil instead.
            checkinDate.setText(dateFormat.format(dto.hostelApplyEnableTime));
        }
    }
}
