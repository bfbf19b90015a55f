/*
 * Clothes entry that adds a child module name and a selection count starting at zero.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto;

public class ClothesModuleDto extends ChildModuleDto{
    public String childModuleName;
    //临时数
    public int selectedNum = 0;
}
