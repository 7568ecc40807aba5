/*
 * Builds a bottom option sheet through a Builder that holds the item array and an
 * OnClickPositionListener. create() inflates dialog_bottom_list, adds one row per item to ll_menu
 * with 1 px dividers between rows, and wires a cancel row that only dismisses. It then pins the
 * window to the bottom of the screen at full width. show() is create() followed by Dialog.show().
 */
package com.zm.colameet.views.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.colameet.R;

/**
 * Bottom sheet with a list of options (e.g. the string-array selectList) and a cancel row.
 * Tapping an option closes the sheet and then reports the option's index.
 */
public class BottomListDialog extends Dialog {

    /**
     * Private, so instances come only from Builder, themed with Dialog_FS.
     */
    private BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        /**
         * Starts empty, so create() works without addMenuListItem and gives a sheet with only the
         * cancel row.
         */
        private String[] items = new String[0];
        private OnClickPositionListener onClickPositionListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addMenuListItem(String[] items, OnClickPositionListener listener) {
            // A null array becomes an empty one. The array is kept by reference, so changes to its
            // contents before create() show up in the rows.
            this.items = items != null ? items : new String[0];
            this.onClickPositionListener = listener;
            return this;
        }

        public BottomListDialog create() {
            final BottomListDialog dialog = new BottomListDialog(context, R.style.Dialog_FS);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_bottom_list, null);
            LinearLayout llMenu = layout.findViewById(R.id.ll_menu);
            for (int i = 0; i < items.length; i++) {
                // A divider goes before every row except the first, so n items give n−1 dividers.
                // Example: 3 items give row, line, row, line, row.
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(0xFFEEEEEE);
                    // The height of 1 is in pixels, not dp.
                    llMenu.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // Inflated against llMenu without attaching, so the item layout's params are
                // resolved for a LinearLayout; addView attaches it afterwards.
                TextView row = (TextView) inflater.inflate(R.layout.item_bottom_list_dialog, llMenu, false);
                row.setText(items[i]);
                // Each row's handler captures its own copy of the index, so it reports its
                // position in items.
                final int position = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the listener runs, so the listener sees it
                        // already closing.
                        dialog.dismiss();
                        if (onClickPositionListener != null) {
                            onClickPositionListener.onClickPosition(position);
                        }
                    }
                });
                llMenu.addView(row);
            }
            layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Full width, stuck to the bottom of the screen.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return dialog;
        }

        /**
         * Builds the sheet, shows it and returns it.
         */
        public BottomListDialog show() {
            BottomListDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
