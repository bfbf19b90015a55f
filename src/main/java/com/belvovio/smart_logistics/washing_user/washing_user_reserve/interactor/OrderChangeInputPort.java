/*
 * Input side of order edits: listeners register, then additions, subtractions and clears of
 * clothes entries are forwarded to them.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

public interface OrderChangeInputPort {
    void addOutput(OrderChangeOutputPort chooseClothesOutputPort);
    void removeOutput(OrderChangeOutputPort chooseClothesOutputPort);
    void addOrderClothes(ClothesModuleDto clothesModuleDto);
    void subOrderClothes(ClothesModuleDto clothesModuleDto);
    void clearOrderClothes();
}
