package com.syvotro.android.option_dialog;

/**
 * One choice of an option dialog; a checked one is marked as the current choice.
 */
public class OptionItem {

    private final String name;

    private final boolean checked;

    public OptionItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
