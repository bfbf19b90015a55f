/*
 * Binds each dormitory return application to one list row: a sex icon, a status icon and label,
 * the applicant name, a full room address and the application date. The list passed to the
 * constructor becomes the adapter's data, and the quick-adapter base calls convert once per
 * visible item with that row's view holder.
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
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class DormitoryReturnAdapter extends BaseQuickAdapter<DormitoryReturnDto, BaseViewHolder> {
    /**
     * Formats to year-month-day with no time of day, and is shared by every row this adapter
     * binds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DormitoryReturnAdapter(List<DormitoryReturnDto> returnDtoList) {
        super(R.layout.dormitory_return_item, returnDtoList);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, DormitoryReturnDto bean) {
        if (holder != null && bean != null) {
            TextView tvTypeName = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_typename);
            TextView tvItemValue1 = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_itemvalue1);
            TextView tvItemValue2 = (TextView) holder.findView(R.id.tv_dormitory_transfer_item_itemvalue2);
            ImageView statu_icon = (ImageView) holder.findView(R.id.statu_icon);
            TextView statu_tv = (TextView) holder.findView(R.id.statu_tv);
            ImageView ivSex = (ImageView) holder.findView(R.id.iv_dormitory_transfer_item_sex);
            // Sex code 0 hides the icon, 1 shows the male icon, and any other value shows the
            // female icon.
            if (bean.hostelApplyOutUserSex == 0) {
                ivSex.setVisibility(View.GONE);
            } else if (bean.hostelApplyOutUserSex == 1) {

                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_male);
            } else {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_female);
            }

            // Only status 1 (pending approval) and status 5 (approved, awaiting confirmation) set
            // the status icon and text in this method.
            if (bean.hostelApplyOutStatus == 1) {
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待审批");
            } else if (bean.hostelApplyOutStatus == 5) {
                statu_icon.setImageResource(R.mipmap.red_x);
                statu_tv.setText("已审批,待确认");
            }

            tvTypeName.setText("姓名：" + bean.hostelApplyOutUserName);
            // Joins the location parts with dashes and puts the unit suffix after the unit number.
            // Room and bed names are added only when roomInfoName is non-empty, so a row ends at
            // the room number, as in ...-3单元-301, or at the bed, as in ...-301-A-1.
            tvItemValue1.setText(bean.provinceName + "-" + bean.cityName + "-" + bean.districtName + "-" + bean.hostelAreaName + "-" + bean.hostelHouseName + "-" + bean.hostelInfoUnitNo + "单元-" + bean.hostelInfoRoomNo + (TextUtils.isEmpty(bean.roomInfoName)?"":("-"+bean.roomInfoName+"-"+bean.bedInfoName)));
            tvItemValue2.setText(dateFormat.format(bean.hostelApplyOutTime));
        }

    }
}
