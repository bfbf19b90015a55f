/*
 * Binds each dormitory exchange application record to one list row, showing applicant name, a sex
 * icon, a status icon and label, two areas, the apply time and the enable time. The base adapter
 * inflates the same layout for every row, and convert fills it from the item's fields. A single
 * flag, set through setYichuli, is shared by all rows and decides whether one title and value pair
 * is shown, so changing it rebinds the whole list.
 */
package com.belvovio.smart_logistics.dormitory_approval2.mid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval2.entity.PageInfoDto;

import java.util.List;

public class ExchangeAdapter extends BaseQuickAdapter<PageInfoDto.Exchange, BaseViewHolder> {


    // when set, the current-residence row is hidden
    private boolean yichuli=false;
    public ExchangeAdapter(List<PageInfoDto.Exchange> data) {
        // The layout passed here must contain every view id looked up in convert, because each
        // findView result is cast and used without a null check.
        super(R.layout.dormitory_transfer_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class; it adds no behaviour of its own.
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder helper, final PageInfoDto.Exchange item) {
        // With a null helper or item the row is not bound at all, so a recycled view keeps the
        // content it showed before.
        if (helper != null && item != null){
            TextView tv_value2 = (TextView) helper.findView(R.id.tv_dormitory_apply_item_itemvalue2);
            tv_value2.setText(item.applyTime);

            TextView tv_xianzhu_title = (TextView) helper.findView(R.id.tv_dormitory_transfer_item_xianzhutitle);
            TextView tv_xianzhu_value = (TextView) helper.findView(R.id.tv_dormitory_transfer_item_xianzhuvalue);
            TextView tv_typename = (TextView) helper.findView(R.id.tv_dormitory_transfer_item_typename);
            TextView tv_itemvalue1 = (TextView) helper.findView(R.id.tv_dormitory_transfer_item_itemvalue1);
            TextView tv_itemvalue2 = (TextView) helper.findView(R.id.tv_dormitory_transfer_item_itemvalue2);

            ImageView statu_icon=(ImageView) helper.findView(R.id.statu_icon);
            TextView statu_tv=(TextView) helper.findView(R.id.statu_tv);

            ImageView iv_sex = (ImageView)helper.findView(R.id.iv_dormitory_transfer_item_sex);
            // 0 hides the icon and 1 shows the male icon; any other value, such as 2 or -1, shows
            // the female icon.
            if (item.userSex==0){
                iv_sex.setVisibility(View.GONE);
            }else if (item.userSex==1){
                iv_sex.setVisibility(View.VISIBLE);
                iv_sex.setImageResource(R.mipmap.ic_male);
            }else {
                iv_sex.setVisibility(View.VISIBLE);
                iv_sex.setImageResource(R.mipmap.ic_female);
            }

            // Status codes 1 to 6 each set an icon and a label; any other code leaves both as the
            // recycled holder last had them.
            if (item.hostelApplyExchangeStatus==1){
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待审批");
            }else if (item.hostelApplyExchangeStatus==2){
                statu_icon.setImageResource(R.mipmap.green_right);
                statu_tv.setText("已通过");
            }else if (item.hostelApplyExchangeStatus==3){
                statu_icon.setImageResource(R.mipmap.wait_icon);
                statu_tv.setText("待入住");
            }else if (item.hostelApplyExchangeStatus==4){
                statu_icon.setImageResource(R.mipmap.green_right);
                statu_tv.setText("已入住");
            }else if (item.hostelApplyExchangeStatus==5){
                statu_icon.setImageResource(R.mipmap.red_cha);
                statu_tv.setText("未通过");
            }else if (item.hostelApplyExchangeStatus==6){
                statu_icon.setImageResource(R.mipmap.red_cha);
                statu_tv.setText("已取消");
            }



            tv_typename.setText("姓名："+item.userName);
            tv_itemvalue1.setText(item.applicationArea);

            tv_itemvalue2.setText(item.hostelApplyExchangeEnableTime);

            // Title and value are hidden or shown together, and when they are shown the value is
            // set again on every bind.
            if (yichuli) {
                tv_xianzhu_value.setVisibility(View.GONE);
                tv_xianzhu_title.setVisibility(View.GONE);
            }else {
                tv_xianzhu_value.setVisibility(View.VISIBLE);
                tv_xianzhu_title.setVisibility(View.VISIBLE);
                tv_xianzhu_value.setText(item.applyArea);
            }


        }

    }



    public  void  setYichuli(boolean yichuli){
        this.yichuli=yichuli;

        // The flag applies to every row rather than to one item, so the full dataset is rebound
        // instead of a single position.
        notifyDataSetChanged();
    }
}
