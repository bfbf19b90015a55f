/*
 * Broadcasts clothes choices. addClothes hands its two arguments unchanged to the registered
 * ChooseClothesOutputPort listeners and keeps no state of its own.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChooseClothesUseCase implements ChooseClothesInputPort {

    /**
     * A listener added twice is called twice per broadcast, and removeOutput drops only one of the
     * copies.
     */
    List<ChooseClothesOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void addOutput(ChooseClothesOutputPort chooseClothesOutputPort){
        outputPortList.add(chooseClothesOutputPort);
    }

    @Override
    public void removeOutput(ChooseClothesOutputPort chooseClothesOutputPort){
        outputPortList.remove(chooseClothesOutputPort);
    }

    @Override
    public void addClothes(ChildModuleDto childModuleDto, ClothesModuleDto clothesModuleDto) {
        // Walks from the last index down, so the newest listener hears first. A listener that
        // removes itself in its callback does not shift the indices still to visit. Listeners
        // added during the loop are not called this time.
        for(int i=outputPortList.size()-1;i >= 0;i--){
            outputPortList.get(i).addClothesUpdate(childModuleDto,clothesModuleDto);
        }
    }
}
