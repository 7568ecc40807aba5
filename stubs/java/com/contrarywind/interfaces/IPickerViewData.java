// Stand-in for Android-PickerView's (wheelview module) IPickerViewData (library not served): items that
// give the text an options picker shows for them. CityArrEntity/CommonLabelEntity implement it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
