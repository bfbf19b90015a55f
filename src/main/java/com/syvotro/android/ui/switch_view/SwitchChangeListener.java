/*
 * Callback that receives the switch's settled on or off value.
 */
package com.syvotro.android.ui.switch_view;

public interface SwitchChangeListener {
    void switchChanged(boolean currentSwitchState);
}
