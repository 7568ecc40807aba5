// Stand-in for RongCloud IMKit's EmojiTab (SDK not served): a grid of Unicode emoji plus a delete key; clicks
// go to the listener the module sets.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class EmojiTab implements IEmoticonTab {
    public static final String DELETE_KEY = "⌫";
    private static final String[] EMOJI = {
            "😀", "😁", "😂", "😊", "😍", "😘", "😎", "😉",
            "😜", "😢", "😭", "😡", "😱", "😴", "🤔", "🙄",
            "👍", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎁"
    };
    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        // Gives no tab icon in this stub, while IMKit's EmojiTab returns its emoji icon drawable.
        return null;
    }

    @Override
    public View obtainTabPager(Context context) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(8);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        for (int i = 0; i <= EMOJI.length; i++) {
            final String key = i < EMOJI.length ? EMOJI[i] : DELETE_KEY;
            TextView cell = new TextView(context);
            cell.setText(key);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setGravity(Gravity.CENTER);
            cell.setContentDescription(key);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (DELETE_KEY.equals(key)) {
                        listener.onDeleteClick();
                    } else {
                        listener.onEmojiClick(key);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            grid.addView(cell, lp);
        }
        return grid;
    }

    @Override
    public void onTableSelected(int position) {
    }
}
