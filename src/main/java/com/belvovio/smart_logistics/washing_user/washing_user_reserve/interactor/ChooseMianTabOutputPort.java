/*
 * Listener receiving the main tab index passed to chooseMainTab.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

public interface ChooseMianTabOutputPort {
    void chooseMainTabUpdate(int index);
}
