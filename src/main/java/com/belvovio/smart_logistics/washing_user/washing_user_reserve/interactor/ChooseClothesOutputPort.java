/*
 * Listener told of each clothes choice, receiving the parent module and the chosen clothes entry.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

public interface ChooseClothesOutputPort {
    void addClothesUpdate(ChildModuleDto parentModuleDto,ClothesModuleDto clothesModuleDto);
}
