/*
 * Settled and mid-animation states of SwitchView.
 */
package com.syvotro.android.ui.switch_view;

public enum SwitchStatus {
    ON,
    OFF,
    SWITCHING_TO_ON,
    SWITCHING_TO_OFF
}
