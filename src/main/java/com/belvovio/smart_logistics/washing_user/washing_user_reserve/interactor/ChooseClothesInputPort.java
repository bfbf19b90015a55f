/*
 * Input side of the clothes-choice event. Listeners register here, and addClothes forwards a
 * parent module and a clothes entry to them.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

public interface ChooseClothesInputPort {
    void addOutput(ChooseClothesOutputPort chooseClothesOutputPort);
    void removeOutput(ChooseClothesOutputPort chooseClothesOutputPort);
    void addClothes(ChildModuleDto childModuleDto,ClothesModuleDto clothesModuleDto);
}
