/*
 * Broadcasts a main tab index to the registered ChooseMianTabOutputPort listeners without checking
 * its range or storing it.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChooseMainTabUseCase implements ChooseMainTabInputPort {

    List<ChooseMianTabOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void addOutput(ChooseMianTabOutputPort chooseMianTabOutputPort){
        outputPortList.add(chooseMianTabOutputPort);
    }

    @Override
    public void removeOutput(ChooseMianTabOutputPort chooseMianTabOutputPort){
        outputPortList.remove(chooseMianTabOutputPort);
    }

    @Override
    public void chooseMainTab(int index) {
        // Newest listener first. Counting down keeps the remaining indices valid if a listener
        // removes itself while handling the index.
        for(int i=outputPortList.size()-1;i >= 0;i--){
            outputPortList.get(i).chooseMainTabUpdate(index);
        }
    }
}
