// Stand-in for RongCloud IMKit's IEmojiItemClickListener (SDK not served): clicks in the emoji tab.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
