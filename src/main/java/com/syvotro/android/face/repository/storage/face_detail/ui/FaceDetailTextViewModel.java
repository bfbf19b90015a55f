/*
 * Row model holding a label and a text value; reports ItemViewType.Text so the adapter creates a
 * FaceDetailTextViewHolder.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

public class FaceDetailTextViewModel extends FaceDetailViewModel {
    private final String valueName;
    private final String value;

    public FaceDetailTextViewModel(String valueName, String value) {
        this.valueName = valueName;
        this.value = value;
    }

    /**
     * Compares against Text's ordinal, as produced by getItemViewType.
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
