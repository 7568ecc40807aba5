// Stand-in for Android-PickerView's OnOptionsSelectListener (library not served): fired by
// OptionsPickerView.returnData() with the selected positions (options2/options3 are 0, one level only).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
