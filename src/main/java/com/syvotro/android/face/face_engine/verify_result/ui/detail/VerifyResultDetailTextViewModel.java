/*
 * Holds one label and value pair for a detail list row and reports the Text item view type.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

public class VerifyResultDetailTextViewModel extends VerifyResultDetailViewModel {
    private String valueName;
    private String value;

    public VerifyResultDetailTextViewModel(String valueName, String value) {
        this.valueName = valueName;
        this.value = value;
    }

    /**
     * A view type number matches when it equals the ordinal of Text, so reordering the
     * ItemViewType constants changes this match.
     */
    public static boolean isViewType(int viewType) {
        return ItemViewType.Text.ordinal() == viewType;
    }

    public String getValueName() {
        return valueName;
    }

    public String getValue() {
        return value;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.Text;
    }
}
