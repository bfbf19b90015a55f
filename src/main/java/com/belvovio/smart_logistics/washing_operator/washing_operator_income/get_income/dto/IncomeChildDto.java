/*
 * Holds one child module's income, income count, id and name.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_income.get_income.dto;

public class IncomeChildDto {
        public int income;
        public int incomeCount;
        public int childModuleId;
        public String name;

}
