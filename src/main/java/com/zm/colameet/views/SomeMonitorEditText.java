/*
 * Binds a SuperTextView button to a set of EditText fields. SetMonitorEditText stores them, adds
 * one shared TextWatcher to every field and runs update once at once, so the button state is right
 * before any typing. Each later edit makes update rescan all fields. Calling SetMonitorEditText
 * again adds a watcher to the new fields, but watchers left on the old fields also call update,
 * which then checks the new set.
 */
package com.zm.colameet.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;

/**
 * Keeps a submit button in step with its form: the button is enabled and fully opaque only while
 * every watched field has text (spaces alone do not count), otherwise disabled and faded.
 */
public class SomeMonitorEditText {
    private static final float DISABLED_ALPHA = 0.5f;

    private SuperTextView button;
    private EditText[] fields;

    public SomeMonitorEditText() {
    }

    public void SetMonitorEditText(SuperTextView button, EditText... fields) {
        this.button = button;
        this.fields = fields;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        };
        // With no fields nothing is watched, and update leaves allFilled true, so the button is
        // enabled.
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
        update();
    }

    private void update() {
        boolean allFilled = true;
        for (EditText field : fields) {
            // trim removes leading and trailing whitespace, so "  " counts as empty while " a "
            // counts as filled. The scan stops at the first empty field.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                allFilled = false;
                break;
            }
        }
        button.setEnabled(allFilled);
        button.setAlpha(allFilled ? 1f : DISABLED_ALPHA);
    }
}
