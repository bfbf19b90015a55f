/*
 * Forwards a position and count to the registered SetPointClothesNumOutputPort listeners with no
 * range check. A negative or out-of-range position reaches them unchanged.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SetPointClothesNumUseCase implements SetPointClothesNumInputPort {

    List<SetPointClothesNumOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void addOutput(SetPointClothesNumOutputPort setPointClothesNumOutputPort){
        outputPortList.add(setPointClothesNumOutputPort);
    }

    @Override
    public void removeOutput(SetPointClothesNumOutputPort setPointClothesNumOutputPort){
        // Removes only the first matching registration, so a listener added twice keeps one copy.
        outputPortList.remove(setPointClothesNumOutputPort);

    }

    @Override
    public void setClothesNum(int position, int num) {
        // Newest listener first. Iterating downward lets a listener remove itself without
        // disturbing the indices left.
        for(int i=outputPortList.size()-1;i >= 0;i--){
            outputPortList.get(i).setClothesNum(position,num);
        }
    }
}
