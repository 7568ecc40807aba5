/*
 * Single-method callback, so a lambda can be passed wherever a list dialog reports taps.
 */
package com.zm.colameet.views.dialogview;

/**
 * Tells which option of a list dialog was tapped (0-based).
 */
public interface OnClickPositionListener {
    void onClickPosition(int position);
}
