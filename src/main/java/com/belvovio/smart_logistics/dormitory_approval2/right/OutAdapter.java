/*
 * Binds each check-out request into a dormitory_return_item row: it shows the row container, sets
 * the applicant's sex icon, maps the status code to an icon, a status text and an address label,
 * and fills the name, area, apply time and departure time. The local variable names do not match
 * the view ids they hold, so follow the ids when changing the bindings.
 */
package com.belvovio.smart_logistics.dormitory_approval2.right;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval2.entity.PageInfoDto;

import java.util.List;

public class OutAdapter extends BaseQuickAdapter<PageInfoDto.Out, BaseViewHolder> {

    public OutAdapter(List<PageInfoDto.Out> data) {
        super(R.layout.dormitory_return_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageInfoDto.Out item) {
        // A null holder or item leaves the row unbound.
        if (null == helper) return;
        if (null == item) return;

        // ll_item0 is forced visible on every bind.
        helper.findView(R.id.ll_item0).setVisibility(View.VISIBLE);

        TextView applyTime2 =  helper.findView(R.id.tv_dormitory_apply_item_itemvalue2);
        applyTime2.setText(item.applyTime);
        // This variable holds the typename view, which receives the name line below.
        TextView tv_dormitory_transfer_item_itemname2 =  helper.findView(R.id.tv_dormitory_transfer_item_typename);


        // This variable holds the itemname1 view, which receives the "现住：" or "原住：" label.
        TextView tv_dormitory_transfer_item_typename =  helper.findView(R.id.tv_dormitory_transfer_item_itemname1);
        TextView tv_dormitory_transfer_item_itemname1 =  helper.findView(R.id.tv_dormitory_transfer_item_itemvalue1);
        TextView tv_dormitory_transfer_item_itemvalue1 =  helper.findView(R.id.tv_dormitory_transfer_item_itemvalue2);
        ImageView statu_icon =  helper.findView(R.id.statu_icon);

        TextView statu_tv =  helper.findView(R.id.statu_tv);
        ImageView ivSex =  helper.findView(R.id.iv_dormitory_transfer_item_sex);

        // Sex 0 hides the icon, 1 shows the male icon and every other value shows the female icon.
        if (item.userSex == 0) {
            ivSex.setVisibility(View.GONE);
        } else if (item.userSex == 1) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_male);
        } else {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_female);
        }

        // 按退宿申请状态设置图标、状态文字和住址标签
        if (item.hostelApplyOutStatus == 1) {
            statu_icon.setImageResource(R.mipmap.wait_icon);
            statu_tv.setText("待审批");
            tv_dormitory_transfer_item_typename.setText("现住：");

        } else if (item.hostelApplyOutStatus == 2) {
            statu_icon.setImageResource(R.mipmap.green_right);
            statu_tv.setText("已退宿");
            tv_dormitory_transfer_item_typename.setText("原住：");
        }else if (item.hostelApplyOutStatus == 3) {
            statu_icon.setImageResource(R.mipmap.red_x);
            statu_tv.setText("已取消");
            tv_dormitory_transfer_item_typename.setText("原住：");
        }else if (item.hostelApplyOutStatus == 4) {
            statu_icon.setImageResource(R.mipmap.red_x);
            statu_tv.setText("审批未通过");
            tv_dormitory_transfer_item_typename.setText("原住：");
        }else if (item.hostelApplyOutStatus ==5) {
            statu_icon.setImageResource(R.mipmap.wait_icon);
            statu_tv.setText("待退宿");
            tv_dormitory_transfer_item_typename.setText("现住：");
        }

        // The name goes to the typename view, the area to the itemvalue1 view and the departure
        // time to the itemvalue2 view.
        tv_dormitory_transfer_item_itemname2.setText("姓名："+item.userName);
        tv_dormitory_transfer_item_itemname1.setText(item.applicationArea);
        tv_dormitory_transfer_item_itemvalue1.setText(item.hostelApplyOutDepartureTime);
    }
}
