package com.syvotro.android.option_dialog;

public interface OptionCallback {
    /**
     * @param position the option's index in the list given to the dialog
     */
    void onConfirmOption(OptionItem option, int position);
}
