// Stand-in for Android-PickerView's OnDismissListener (library not served): called once the picker has
// been dismissed; o is the picker view.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
