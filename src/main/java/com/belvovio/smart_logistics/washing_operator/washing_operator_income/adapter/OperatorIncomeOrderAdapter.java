/*
 * Binds each WashingOrderMainDto as an income order row: the order id, a one-line clothes summary
 * built from its detail lines, the customer's name, organisation and mobile, the total amount and
 * a service fee.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;

import java.util.List;

public class OperatorIncomeOrderAdapter extends BaseQuickAdapter<WashingOrderMainDto, BaseViewHolder> {


    public OperatorIncomeOrderAdapter(List<WashingOrderMainDto> data) {
        super(R.layout.washing_operator_income_order_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.Nullable BaseViewHolder baseViewHolder, @org.jetbrains.annotations.Nullable WashingOrderMainDto washingOrderMainDto) {
        if (baseViewHolder != null && washingOrderMainDto != null) {
            baseViewHolder.setText(R.id.tv_income_order_item_orderid, washingOrderMainDto.orderId);

            // Sums num over every detail line to get the total number of clothes in the order.
            int clothesNum = 0;
            for (int i = 0; i < washingOrderMainDto.details.size(); i++) {
                WashingOrderDetailDto washingOrderDetailDto = washingOrderMainDto.details.get(i);
                clothesNum += washingOrderDetailDto.num;
            }

            // Uses the first detail's clothes name and adds 等 only when there are several lines;
            // for example, module A with shirt×2 and coat×1 gives A-shirt等共3件衣物, while a single
            // shirt×2 gives A-shirt共2件衣物. Reading get(0) requires at least one detail line.
            String clothesInfo = washingOrderMainDto.moduleName + "-" + washingOrderMainDto.details.get(0).clothesName
                    + (washingOrderMainDto.details.size() > 1 ? "等共" : "共") + clothesNum + "件衣物";
            baseViewHolder.setText(R.id.tv_income_order_item_clothesinfo, clothesInfo);
            baseViewHolder.setText(R.id.tv_income_order_item_userinfo, washingOrderMainDto.userName + "-" + washingOrderMainDto.orgName + " " + washingOrderMainDto.userMobile);
            baseViewHolder.setText(R.id.tv_income_order_item_money, "+￥" + CommonUtil.moneyFormat(washingOrderMainDto.totalAmount));
            // The two amounts are added before formatting, so a single combined figure is shown;
            // for example, 5 and 3 appear as 服务费￥ followed by moneyFormat(8).
            baseViewHolder.setText(R.id.tv_income_order_item_servicefee, "服务费￥" + CommonUtil.moneyFormat(washingOrderMainDto.deliverAmount + washingOrderMainDto.receiveAmount)); //配送费和接收费


        }
    }
}
