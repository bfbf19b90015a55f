/*
 * Pairs one child module with the clothes selected under it, forming one group of an order.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.List;

public class MyOrderDetailEntity {
    public ChildModuleDto childModule;
    public List<ClothesModuleDto> clothesModuleList;
}
