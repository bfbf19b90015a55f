/*
 * Binds each ExpressOrderDto to one express_order_list_item row. The user label is chosen by the
 * adapter-wide type, and the status text, icon and extra lines are chosen by the item's
 * showStatus. Every bind first hides the optional lines, then shows only those the current status
 * needs. Tapping either phone number opens a confirmation box. On OK, CallUtil.callPermission is
 * called with the adapter's context cast to Activity, so the adapter must be used within an
 * Activity context.
 */
package com.belvovio.smart_logistics.express_service.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.express_service.get_expressorder_list.dto.ExpressOrderDto;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.List;

public class ExpressOrderListAdapter extends BaseQuickAdapter<ExpressOrderDto, BaseViewHolder> {
    /**
     * Set once in the constructor and applied to every row; it only switches the user label
     * between the store user and the take user.
     */
    private  int type;
    /**
     * 订单类型 0：存件单 1：取件单  订单显示状态 1：待取件 2：已取件 3：已超时
     * @param data
     */
    public ExpressOrderListAdapter(List<ExpressOrderDto> data,int type) {
        super(R.layout.express_order_list_item, data);
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressOrderDto item) {
        if((helper == null || item == null) ) {
            return;
        }
        TextView gridname = helper.findView(R.id.tv_express_order_list_item_gridname);
        TextView username = helper.findView(R.id.tv_express_order_list_item_username);
        TextView userphone = helper.findView(R.id.tv_express_order_list_item_phone);
        TextView status = helper.findView(R.id.tv_express_order_list_item_status);
        ImageView ivStatus = helper.findView(R.id.iv_express_order_list_item_status);
        TextView storetime = helper.findView(R.id.tv_express_order_list_item_storetime);
        TextView taketime = helper.findView(R.id.tv_express_order_list_item_taketime);
        TextView info = helper.findView(R.id.tv_express_order_list_item_info);
        TextView adminname = helper.findView(R.id.tv_express_order_list_item_adminname);
        TextView adminphone = helper.findView(R.id.tv_express_order_list_item_adminphone);

        // Rows are recycled, so these four lines are reset to hidden on every bind. Without the
        // reset, a reused row would keep the info, admin or take-time lines of the item it showed
        // before.
        taketime.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        adminname.setVisibility(View.GONE);
        adminphone.setVisibility(View.GONE);


        // For example, cabinetName "A" and gridName "12" give "A快递柜 12号格".
        gridname.setText(item.cabinetName + "快递柜 " + item.gridName + "号格");

        if(type == 0){
            username.setText("存件人：" + item.storeUserName);
        }else{
            username.setText("取件人：" + item.takeUserName);
        }
        userphone.setText(item.storeUserMobile);
        // storeTime is passed here as a timestamp; the same field is treated as milliseconds in
        // the retention-hours calculation below.
        storetime.setText("存件时间：" + TimeUtil.stampToDateTimeNoSec(item.storeTime));


        // A showStatus other than 1, 2 or 3 sets neither the status text nor the icon.
        if (item.showStatus == 1) {//待取件
            status.setText("待取件");
            ivStatus.setImageResource(R.mipmap.ic_blue_right);
            info.setVisibility(View.VISIBLE);
            // Hours between storeTime and deadlineTime, both in milliseconds. The difference is
            // cast to float before dividing by 3,600,000 so the fraction survives, then printed
            // with two decimals in the default locale. A 5,400,000 ms gap shows 1.50, and a
            // 172,800,000 ms gap shows 48.00. This is the whole retention window from storage, not
            // the time left.
            info.setText("快递保留" + String.format("%.2f", (float) (item.deadlineTime - item.storeTime) / (1000*3600)) + "小时，请及时取件！");

        } else if(item.showStatus == 3){//已超时
            status.setText("已超时");
            ivStatus.setImageResource(R.mipmap.ic_red_alert);
            info.setVisibility(View.VISIBLE);
            info.setText("已超时，请尽快取件！");

        }else if(item.showStatus == 2){// 已取件
            status.setText("已取件");
            ivStatus.setImageResource(R.mipmap.ic_green_tick);
            // Items taken out by a manager show the manager's name and phone instead of a take
            // time; only one of these two sets becomes visible.
            if (item.takeByManager) {
                info.setVisibility(View.VISIBLE);
                info.setText("由于长时间未取，快递被取出，请联系管理员！");

                adminname.setVisibility(View.VISIBLE);
                adminname.setText("管理员：" + item.manageUserName);

                adminphone.setVisibility(View.VISIBLE);
                adminphone.setText(item.manageUserMobile);
            } else {

                taketime.setVisibility(View.VISIBLE);
                taketime.setText("取件时间：" + TimeUtil.stampToDateTimeNoSec(item.takeTime));
            }

        }

        // Listeners are set again on every bind, so a click always dials the number of the item
        // currently bound to this recycled row.
        userphone.setOnClickListener(view->{
            // A confirmation piece is added to box 0, and the call is placed only when the result
            // is Result.OK; any other result does nothing.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                if (result == Result.OK) {
                    CallUtil.callPermission((Activity) getContext(), item.storeUserMobile);
                }
            });
        });

        // The same confirm-then-call flow applies to the manager's number, whose view is visible
        // only for items taken by a manager.
        adminphone.setOnClickListener(view->{
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定拨打该电话吗？", 2), (result, piece) -> {
                if (result == Result.OK) {
                    CallUtil.callPermission((Activity) getContext(), item.manageUserMobile);
                }
            });
        });



    }
}
