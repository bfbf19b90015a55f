/*
 * Top level of the income result: totals plus the list of per-module income rows.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto;

import java.util.List;

public class IncomeMainDto {
    public int income;
    public int serviceIncome;
    public int incomeCount;
    public List<IncomeDto> incomeModuleList;

}
