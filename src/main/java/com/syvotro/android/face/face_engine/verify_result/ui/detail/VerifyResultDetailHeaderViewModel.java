/*
 * Carries the text for a header row and reports ItemViewType.Header, whose ordinal isViewType
 * matches, so the adapter builds a header holder for it.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

public class VerifyResultDetailHeaderViewModel extends VerifyResultDetailViewModel {

    private String valueName;

    public VerifyResultDetailHeaderViewModel(String valueName) {
        this.valueName = valueName;
    }

    public static boolean isViewType(int viewType) {
        return ItemViewType.Header.ordinal() == viewType;
    }

    @Override
    public ItemViewType getItemViewType() {
        return ItemViewType.Header;
    }

    public String getValueName() {
        return valueName;
    }
}
