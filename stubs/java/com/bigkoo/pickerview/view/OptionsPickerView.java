// Stand-in for the Android-PickerView library's OptionsPickerView (not served here): only the members this app calls.
// Up to three wheels: with setPicker the second and third lists follow the selection of the first (linked); with
// setNPicker the three lists are independent. Items show IPickerViewData.getPickerViewText(), else toString().
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker[] wheel = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private List<T> nItems2;
    private List<T> nItems3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        for (int i = 0; i < 3; i++) {
            wheel[i] = addWheel();
        }
        wheel[0].setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linked) {
                fill(1, items2 == null || items2.isEmpty() ? null : items2.get(newVal), 0);
                fillThird(0);
            }
        });
        wheel[1].setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linked) {
                fillThird(newVal);
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        applySelection();
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items;
        nItems2 = options2Items;
        nItems3 = options3Items;
        applySelection();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        if (items1 != null) {
            applySelection();
        }
    }

    private void applySelection() {
        fill(0, items1, mPickerOptions.option1);
        if (linked) {
            int first = wheel[0].getValue();
            fill(1, items2 == null || items2.isEmpty() ? null : items2.get(first), mPickerOptions.option2);
            fillThird(mPickerOptions.option3);
        } else {
            fill(1, nItems2, mPickerOptions.option2);
            fill(2, nItems3, mPickerOptions.option3);
        }
    }

    private void fillThird(int selected) {
        List<T> third = null;
        if (items3 != null && !items3.isEmpty()) {
            List<List<T>> group = items3.get(wheel[0].getValue());
            third = group == null || group.isEmpty() ? null : group.get(wheel[1].getValue());
        }
        fill(2, third, selected);
    }

    private void fill(int index, List<T> items, int selected) {
        NumberPicker picker = wheel[index];
        if (items == null || items.isEmpty()) {
            picker.setVisibility(android.view.View.GONE);
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(0);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setVisibility(android.view.View.VISIBLE);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel[0].getValue(), wheel[1].getValue(),
                    wheel[2].getValue(), clickView);
        }
    }
}
