/*
 * Fans order edits out to the registered OrderChangeOutputPort listeners, with each input method
 * mapping to one callback. No order contents or counts are kept here.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderChangeUseCase implements OrderChangeInputPort {

    /**
     * Duplicate registrations are each called, and removeOutput drops one copy at a time.
     */
    List<OrderChangeOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void addOutput(OrderChangeOutputPort chooseClothesOutputPort){
        outputPortList.add(chooseClothesOutputPort);
    }

    @Override
    public void removeOutput(OrderChangeOutputPort chooseClothesOutputPort){
        outputPortList.remove(chooseClothesOutputPort);
    }

    @Override
    public void addOrderClothes(ClothesModuleDto clothesModuleDto) {
        // Counts down from the last index, so a listener that unregisters itself mid-broadcast
        // leaves the rest still reachable.
        for(int i=outputPortList.size()-1;i >= 0;i--){
            outputPortList.get(i).addOrderUpdate(clothesModuleDto);
        }
    }

    @Override
    public void subOrderClothes(ClothesModuleDto clothesModuleDto) {
        for(int i=outputPortList.size()-1;i >= 0;i--){
            outputPortList.get(i).subOrderUpdate(clothesModuleDto);
        }
    }

    @Override
    public void clearOrderClothes() {
        for(int i=outputPortList.size()-1;i >= 0;i--){
            outputPortList.get(i).clearOrderUpdate();
        }
    }
}
