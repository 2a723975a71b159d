// Stand-in for WheelView 4.1.x's IPickerViewData (not served here): the text a picker row shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
