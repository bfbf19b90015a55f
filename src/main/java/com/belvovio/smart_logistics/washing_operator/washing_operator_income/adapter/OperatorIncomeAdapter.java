/*
 * Binds one income row per IncomeDto: the item name, the count with the 件 suffix, and the amount
 * as +￥ followed by moneyFormat, plus a nested list of IncomeChildDto rows drawn by
 * OperatorIncomeDetailAdapter. Each item's expan flag decides whether that nested list is shown
 * and which arrow icon appears.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto.IncomeDto;

import java.util.List;

/**
 * 员工的收益列表
 */
public class OperatorIncomeAdapter extends BaseQuickAdapter<IncomeDto, BaseViewHolder> {


    public OperatorIncomeAdapter(List<IncomeDto> data) {
        super(R.layout.washing_operator_income_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.Nullable BaseViewHolder baseViewHolder, @org.jetbrains.annotations.Nullable IncomeDto incomeDto) {
        // A row with a null holder or a null item is left unbound.
        if (baseViewHolder != null && incomeDto != null) {
            baseViewHolder.setText(R.id.tv_income_item_clothestype, incomeDto.name);
            baseViewHolder.setText(R.id.tv_income_item_clothesnum, incomeDto.incomeCount + "件");
            baseViewHolder.setText(R.id.tv_income_item_money, "+￥" + CommonUtil.moneyFormat(incomeDto.income));

            //子列表
            RecyclerView recyclerView = baseViewHolder.findView(R.id.rv_income_item_clotheslist);
            // A fresh layout manager and detail adapter are set on every bind, so a recycled row
            // always shows the current item's child list rather than the previous one's.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            OperatorIncomeDetailAdapter detailAdapter = new OperatorIncomeDetailAdapter(incomeDto.incomeChileModuleList);
            recyclerView.setAdapter(detailAdapter);

            // Visibility and the arrow are set only here, so a change to expan appears on screen
            // only after this row is bound again.
            recyclerView.setVisibility(incomeDto.expan ? View.VISIBLE : View.GONE);
            baseViewHolder.setImageResource(R.id.tv_income_item_arrow, incomeDto.expan ? R.mipmap.ic_up_arrow : R.mipmap.ic_down_arrow);

        }

    }


}
