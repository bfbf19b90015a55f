/*
 * Binds finished washing orders to list rows. Each row shows the module name, finish time, status,
 * user name with a masked phone number, user code, and a summary of the clothes. The summary names
 * at most the first three items and adds up the num of every item.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_finished.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.entity.WashingStatusEnum;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.List;

public class FinishedOrderListAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder> {
    /**
     * Rows use the washing_finished_order_item layout, and the list is handed to the base adapter
     * as its data.
     */
    public FinishedOrderListAdapter(List<WashingOrderMainDto> list) {
        super(R.layout.washing_finished_order_item, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WashingOrderMainDto order) {
        // A null holder or a null order leaves the row as it was inflated.
        if (baseViewHolder == null || order == null) {
            return;
        }
        TextView tv_order_clothestypename = baseViewHolder.findView(R.id.tv_finished_order_item_clothestypename);
        TextView tv_order_time = baseViewHolder.findView(R.id.tv_finished_order_item_ordertime);
        TextView tv_order_status = baseViewHolder.findView(R.id.tv_finished_order_item_status);
        TextView tv_user_name_phone = baseViewHolder.findView(R.id.tv_finished_order_item_userinfo);
        TextView tv_user_code = baseViewHolder.findView(R.id.tv_finished_order_item_usercode);
        TextView tv_clothes_num = baseViewHolder.findView(R.id.tv_finished_order_item_clothesinfo);

        tv_order_clothestypename.setText(order.moduleName);
        tv_order_time.setText("完成时间：" + TimeUtil.stampToDateTimeNoSec(order.finishTime));
        // DELIVER_SUCCESS is shown as "已完成"; any other status uses its enum name.
        tv_order_status.setText(order.washingStatus == WashingStatusEnum.DELIVER_SUCCESS.getIndex() ? "已完成" : WashingStatusEnum.getName(order.washingStatus));
        tv_user_name_phone.setText(order.userName + "  " + CommonUtil.hidePhone(order.userMobile));
        tv_user_code.setText("工号：" + order.userCode);
        String clothes_info = "";
        int clothes_num = 0;
        // With null details the clothes line is left untouched.
        if(order.details != null){
            // Every item adds to clothes_num, but only indices 0 to 2 add their name.
            for(int i = 0;i<order.details.size();i++){
                WashingOrderDetailDto detailDto = order.details.get(i);
                clothes_num += detailDto.num;
                if(i < 3){
                    clothes_info += detailDto.clothesName + ",";
                }
            }
            // strip the trailing comma
            if(clothes_info.length() > 0){
                clothes_info = clothes_info.substring(0,clothes_info.length()-1);
            }
            // For example, names A, B, C, D with num 1, 2, 1, 1 give "A,B,C等5件衣物", and names A, B
            // with num 1, 2 give "A,B 3件衣物". An empty list gives " 0件衣物".
            clothes_info = clothes_info + (order.details.size() > 3 ? "等" : " ") + clothes_num + "件衣物";
            tv_clothes_num.setText(clothes_info);
        }

    }
}
