// Stand-in for Android-PickerView's CustomListener (library not served): called by build() with the
// inflated custom layout (setLayoutRes) so the app can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
