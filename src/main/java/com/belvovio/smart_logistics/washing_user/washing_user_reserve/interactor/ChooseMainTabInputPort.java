/*
 * Input side of main tab selection: listeners register, and chooseMainTab passes a tab index to
 * them.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

public interface ChooseMainTabInputPort {
    void addOutput(ChooseMianTabOutputPort chooseMianTabOutputPort);
    void removeOutput(ChooseMianTabOutputPort chooseMianTabOutputPort);
    void chooseMainTab(int index);
}
