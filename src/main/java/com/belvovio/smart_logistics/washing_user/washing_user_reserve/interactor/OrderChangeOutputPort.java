/*
 * Listener for order edits, with one callback for each kind: add, subtract and clear.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

public interface OrderChangeOutputPort {
    void addOrderUpdate(ClothesModuleDto clothesModuleDto);
    void subOrderUpdate(ClothesModuleDto clothesModuleDto);
    void clearOrderUpdate();
}
