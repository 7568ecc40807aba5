// Stand-in for Android-PickerView's OptionsPickerView (library not served): a one-level options picker.
// Its wheel is an android.widget.NumberPicker (value = item position, shown text = the item's
// getPickerViewText() for IPickerViewData items, else toString()) placed in the layout's "optionspicker"
// container; it has the id R.id.options1 and the tag "options1". returnData() fires the select listener
// synchronously with the wheel's position (options2/options3 = 0).
// A test drives it as a user: after show(), find the wheel in the activity
// (activity.findViewById(R.id.options1) or findViewWithTag("options1")), call NumberPicker.setValue(position),
// then click the app's confirm button (R.id.tv_finish).
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final Wheel wheel;
    private List<T> items;
    private int selectOption;

    /** Used by OptionsPickerBuilder.build(). */
    public OptionsPickerView(android.content.Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, ViewGroup decorView, int contentTextSizeSp) {
        super(context);
        this.selectListener = selectListener;
        this.contentTextSizeSp = contentTextSizeSp;
        initViews(layoutRes, customListener, decorView, "optionspicker");
        wheel = addWheel("options1");
        setPicker(null);
    }

    /**
     * Only this one-list setPicker exists in this stub, while the library's OptionsPickerView also
     * takes second- and third-level lists for linked wheels.
     */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
            texts[i] = text == null ? "" : text;
        }
        wheel.setRange(0, texts.length - 1, texts);
        wheel.setValue(Math.max(0, Math.min(selectOption, texts.length - 1)));
    }

    public void setSelectOptions(int option1) {
        selectOption = option1;
        wheel.setValue(Math.max(0, Math.min(option1, wheel.getMaxValue())));
    }

    /** Fires the select listener with the current wheel position. */
    public void returnData() {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel.getValue(), 0, 0, contentView);
        }
    }
}
