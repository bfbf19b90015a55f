/*
 * Binds each IncomeChildDto as a row of the nested income list built by OperatorIncomeAdapter: the
 * name, the count followed by 件, and the amount prefixed with +￥ after moneyFormat.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto.IncomeChildDto;

import java.util.List;

public class OperatorIncomeDetailAdapter extends BaseQuickAdapter<IncomeChildDto, BaseViewHolder> {

    public OperatorIncomeDetailAdapter(List<IncomeChildDto> data) {
        super(R.layout.washing_operator_income_detail_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.Nullable BaseViewHolder baseViewHolder, @org.jetbrains.annotations.Nullable IncomeChildDto incomeChildDto) {
        // A null holder or item leaves the row unbound, the same as in the parent adapter.
        if(baseViewHolder != null && incomeChildDto != null){
            baseViewHolder.setText(R.id.tv_income_detail_item_clothesname, incomeChildDto.name);
            baseViewHolder.setText(R.id.tv_income_detail_item_clothesnum, incomeChildDto.incomeCount + "件");
            // Uses the same +￥ and moneyFormat form as the parent row, so child amounts and their
            // totals read alike.
            baseViewHolder.setText(R.id.tv_income_detail_item_money, "+￥" + CommonUtil.moneyFormat(incomeChildDto.income));
        }
    }
}
