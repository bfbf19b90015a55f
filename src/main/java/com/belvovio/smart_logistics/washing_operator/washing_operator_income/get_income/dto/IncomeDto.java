/*
 * Holds one module's income figures, washing room name and name, plus its child module rows; expan
 * starts false.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto;

import java.util.List;

public class IncomeDto {
    public int income;
    public String washingRoomName;
    public int incomeCount;
    public int moduleId;
    public String name;
    public boolean expan = false;
    public List<IncomeChildDto> incomeChileModuleList;
}
