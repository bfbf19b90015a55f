/*
 * Binds each dormitory transfer application to one list row: applicant name, sex and status icons,
 * the application time, the requested area, the requested enable date and the applicant's current
 * room. Most fields come straight from the DTO, while the current room comes from its nested
 * applyVo. The quick-adapter base creates holders from the item layout passed to the constructor
 * and calls convert for each visible item.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DormitoryTransferAdapter extends BaseQuickAdapter<DormitoryTransferDto, BaseViewHolder> {
    /**
     * Day-only pattern used for the enable date. The application time is formatted by TimeUtil
     * instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DormitoryTransferAdapter(List<DormitoryTransferDto> transferDtoList) {
        super(R.layout.dormitory_transfer_item, transferDtoList);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);


        return holder;
    }

    @Override
    protected void convert(BaseViewHolder holder, DormitoryTransferDto bean) {
        if (holder != null && bean != null) {
            TextView applyDate = (TextView) holder.findView(R.id.tv_dormitory_apply_item_itemvalue2);
            applyDate.setText(TimeUtil.stampToDateTimeNoSec(bean.hostelApplyExchangeTime));
            TextView xianzhu = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_xianzhuvalue);
            TextView tvTypeName = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_typename);
            TextView tvItemValue1 = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_itemvalue1);
            TextView tvItemValue2 = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_itemvalue2);
            ImageView statu_icon = (ImageView) holder.findView(R.id.statu_icon);
            TextView statu_tv = (TextView) holder.findView(R.id.statu_tv);
            ImageView ivSex = (ImageView) holder.findView(R.id.iv_dormitory_transfer_item_sex);
            // 0 hides the sex icon, 1 shows the male icon, and any other code shows the female
            // icon.
            if (bean.hostelApplyExchangeUserSex == 0) {
                ivSex.setVisibility(View.GONE);
            } else if (bean.hostelApplyExchangeUserSex == 1) {

                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_male);
            } else {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_female);
            }

            // Only status 1 (pending approval) and status 2 (pending allocation) set the icon and
            // text in this method.
            if (bean.hostelApplyExchangeStatus == 1) {
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待审批");
            } else if (bean.hostelApplyExchangeStatus == 2) {
                statu_icon.setImageResource(R.mipmap.fenpei_icon);
                statu_tv.setText("待分配");
            }

            tvTypeName.setText("姓名：" + bean.hostelApplyExchangeUserName);

            // The requested area is built only from the non-empty parts among province, city,
            // district and area, so a blank part never leaves two dashes in a row.
            List<String> hostelAddressList = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.provinceName)) {
                hostelAddressList.add(bean.provinceName);
            }
            if (!TextUtils.isEmpty(bean.cityName)) {
                hostelAddressList.add(bean.cityName);
            }
            if (!TextUtils.isEmpty(bean.districtName)) {
                hostelAddressList.add(bean.districtName);
            }
            if (!TextUtils.isEmpty(bean.hostelAreaName)) {
                hostelAddressList.add(bean.hostelAreaName);
            }
            String hostelAddress = "";
            for (int i = 0; i < hostelAddressList.size(); i++) {
                // A dash follows every part except the last. For example, parts P, D and A with an
                // empty city give P-D-A, and with no parts an empty string goes to
                // formatEmptyString.
                hostelAddress += hostelAddressList.get(i) + (i != hostelAddressList.size() - 1 ? "-" : "");
            }
            tvItemValue1.setText(CommonUtil.formatEmptyString(hostelAddress));
            // The day-only format drops the time of day from the enable time.
            tvItemValue2.setText(dateFormat.format(bean.hostelApplyExchangeEnableTime));
            // The current room lists every location part with dashes and puts the unit suffix
            // after the unit number. Room and bed names are added only when applyVo.roomInfoName
            // is non-empty, the same address shape the return list uses.
            xianzhu.setText(bean.applyVo.provinceName+"-"+bean.applyVo.cityName+"-"+bean.applyVo.districtName+"-"+bean.applyVo.hostelAreaName+"-"+bean.applyVo.hostelHouseName+"-"+bean.applyVo.hostelInfoUnitNo+"单元-"+bean.applyVo.hostelInfoRoomNo+ (TextUtils.isEmpty(bean.applyVo.roomInfoName)?"":("-"+bean.applyVo.roomInfoName+"-"+bean.applyVo.bedInfoName)) );
        }

    }
}
