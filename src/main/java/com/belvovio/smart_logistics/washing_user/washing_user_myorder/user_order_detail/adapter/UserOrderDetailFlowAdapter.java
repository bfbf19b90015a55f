/*
 * Binds rows of an order-progress timeline, one row per entity. The row's icon, status colour and
 * connecting line depend on its position in the list. Its info lines and the tag depend on which
 * fixed status string the entity's orderStatus matches. Row 0 is highlighted as the current step,
 * and the last row hides the line below it. A status that matches none of the strings leaves the
 * first info line empty.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.entity.UserOrderFlowEntity;

import java.util.List;

public class UserOrderDetailFlowAdapter extends BaseQuickAdapter<UserOrderFlowEntity, BaseViewHolder> {

    public UserOrderDetailFlowAdapter(@Nullable List<UserOrderFlowEntity> data) {
        super(R.layout.washing_user_myorder_flow_item,data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderFlowEntity item) {
        // Skips binding when the holder or the entity is null and leaves the row as it was.
        if (helper == null || item == null)
            return;

        TextView tvOrderStatus = helper.findView(R.id.tv_myorder_flow_orderstatus);
        ImageView ivIcon = helper.findView(R.id.iv_myorder_flow_icon);
        TextView tvRecive = helper.findView(R.id.tv_myorder_flow_receive);
        TextView tvInfo1 = helper.findView(R.id.tv_myorder_flow_info1);
        TextView tvInfo2 = helper.findView(R.id.tv_myorder_flow_info2);
        View viewLine = helper.findView(R.id.view_line);

        tvOrderStatus.setText(item.orderStatus);

        // Row 0 gets the yellow icon and the primary colour on the status and both info texts. Its
        // line hides only when it is the sole row. With 3 items, row 0 shows the line and row 2
        // hides it.
        if (helper.getLayoutPosition() == 0) {
            ivIcon.setImageResource(R.mipmap.ic_flow_yellow);
            tvOrderStatus.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            tvInfo1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            tvInfo2.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

            viewLine.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
        } else if (helper.getLayoutPosition() == getItemCount() - 1){
            viewLine.setVisibility(View.GONE);
        } else  {
            ivIcon.setImageResource(R.mipmap.ic_flow_gray);
            tvOrderStatus.setTextColor(getContext().getResources().getColor(R.color.textGrayColor));

            viewLine.setVisibility(View.VISIBLE);
        }

        // The tag and the second info line are hidden on every bind, and only the matching status
        // branches below show them again.
        tvRecive.setVisibility(View.GONE);
        tvInfo2.setVisibility(View.GONE);
        // orderStatus is compared with fixed strings. Each match picks which time field fills the
        // first info line.
        if ("\u5df2\u4e0b\u5355".equals(item.orderStatus)) {
            tvInfo1.setText("\u4e0b\u5355\u65f6\u95f4\uff1a"+item.createOrderTime);
        } else if ("\u5df2\u652f\u4ed8".equals(item.orderStatus)) {
            tvInfo1.setText("\u652f\u4ed8\u65f6\u95f4\uff1a" + item.payTime);
        } else if ("\u5df2\u6536\u8863".equals(item.orderStatus)) {
            // isReceive decides whether the blue-bordered tag is shown for this status.
            if (item.isReceive) {
                tvRecive.setVisibility(View.VISIBLE);
                tvRecive.setText("\u4e0a\u95e8\u6536\u8863");
                tvRecive.setTextColor(getContext().getResources().getColor(R.color.borderBlue));
                tvRecive.setBackgroundResource(R.drawable.bg_border_blue_2dp);
            } else {
                tvRecive.setVisibility(View.GONE);
            }

            // For this status both lines are used: the receive time in the first and the
            // wash-finish time in the second.
            tvInfo1.setText("\u6536\u8863\u65f6\u95f4\uff1a" + item.receiveTime);
            tvInfo2.setVisibility(View.VISIBLE);
            tvInfo2.setText("\u9884\u8ba1\u6e05\u6d17\u5b8c\u6bd5\u65f6\u95f4\uff1a" + item.washFinishTime);
        }
        else if ("\u5f85\u9001\u8863".equals(item.orderStatus) || "\u5f85\u53d6\u8863".equals(item.orderStatus)) {
            // For these two statuses, isSend picks the green tag and its wording. sendTime goes
            // into the first line unless washChangeTime is set. In that case it moves to the
            // second line, because the first line is overwritten just below.
            if (item.isSend) {
                tvRecive.setVisibility(View.VISIBLE);
                tvRecive.setText("\u4e0a\u95e8\u9001\u8863");
                tvRecive.setTextColor(getContext().getResources().getColor(R.color.borderGreen));
                tvRecive.setBackgroundResource(R.drawable.bg_border_green_2dp);

                if (TextUtils.isEmpty(item.washChangeTime))
                    tvInfo1.setText("\u9884\u8ba1\u4e0a\u95e8\u9001\u8863\u65f6\u95f4\uff1a" + item.sendTime);
                else {
                    tvInfo2.setVisibility(View.VISIBLE);
                    tvInfo2.setText("\u9884\u8ba1\u4e0a\u95e8\u9001\u8863\u65f6\u95f4\uff1a" + item.sendTime);
                }
            } else {
                tvRecive.setVisibility(View.GONE);

                if (TextUtils.isEmpty(item.washChangeTime))
                    tvInfo1.setText("\u8bf7\u5728" + item.sendTime + "\u524d\u53d6\u8863");
                else {
                    tvInfo2.setVisibility(View.VISIBLE);
                    tvInfo2.setText("\u8bf7\u5728" + item.sendTime + "\u524d\u53d6\u8863");
                }
            }

            // A non-empty washChangeTime always takes over the first info line, whatever the
            // isSend branch wrote.
            if (!TextUtils.isEmpty(item.washChangeTime))
                tvInfo1.setText("\u53d8\u66f4\u9884\u8ba1\u8863\u7269\u6e05\u6d17\u5b8c\u6bd5\u65f6\u95f4\uff1a" + item.washChangeTime);
        } else if ("\u5df2\u9001\u8863".equals(item.orderStatus) || "\u5df2\u53d6\u8863".equals(item.orderStatus)) {
            // For the two completed statuses, isSend chooses between two label prefixes placed
            // before sendTime.
            tvInfo1.setText((item.isSend ? "\u4e0a\u95e8\u9001\u8863\u65f6\u95f4\uff1a" : "\u53d6\u8863\u65f6\u95f4\uff1a") + item.sendTime);

        } else if ("\u5df2\u53d6\u6d88".equals(item.orderStatus)) {
            tvInfo1.setText("\u53d6\u6d88\u65f6\u95f4\uff1a" + item.orderFinishTime);
            // The reason line is shown only when refundReason is non-empty.
            if (!TextUtils.isEmpty(item.refundReason)) {
                tvInfo2.setVisibility(View.VISIBLE);
                tvInfo2.setText("\u53d6\u6d88\u539f\u56e0\uff1a" + item.refundReason);
            }
        } else {
            // An unmatched status clears the first line so a recycled row does not keep text from
            // an earlier bind.
            tvInfo1.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

}
