/*
 * Renders a personal card message. newView inflates the card layout, caches the avatar ImageView
 * and name TextView in a ViewHolder stored as the view's tag, and keeps the Context. bindView
 * fills the avatar through ImageLoaderV4, center-cropped with the launcher icon as placeholder,
 * and writes one text line built from the card's fields. getContentSummary yields an empty summary
 * whichever side sent the card.
 */
package com.zm.colameet.ui.chat.customermessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zm.colameet.R;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 功能描述: 个人名片Provider
 */
@ProviderTag(messageContent = PersonCardMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class PersonCardProvider extends IContainerItemProvider.MessageProvider<PersonCardMessage> {
    private Context context;

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
    }

    @Override
    public void bindView(View v, int position, PersonCardMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // A card fills from its own fields in either direction, so a recycled view keeps nothing
        // of the card it showed before.
        ImageLoaderV4.getInstance().displayImageByNet(context, data.getHead(), holder.iv_head, R.mipmap.ic_launcher, new CenterCrop());
        // Fields are joined with ".  ", so name "A", age 25, address "B" and job "C" give "A.  25.
        // B.  C"; a null field prints as "null" through string concatenation.
        holder.tv_name.setText(data.getName() + ".  " + data.getAge() + ".  " + data.getAdress() + ".  " + data.getJob());

    }

    @Override
    public Spannable getContentSummary(PersonCardMessage data) {
        // Both branches return an empty string, so the list shows no preview text; the id
        // comparison still runs and needs a non-null fromUserId.
        if (data.getFromUserId().equals(UserHelper.getInstance().getUserId(context))) {
            return new SpannableString("");
        } else {
            return new SpannableString("");
        }
    }

    @Override
    public void onItemClick(View v, int position, PersonCardMessage data, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View v, int position, PersonCardMessage data, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Needed by bindView's image loading and by getContentSummary's user lookup.
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.im_card_view, null);
        ViewHolder holder = new ViewHolder();
        holder.iv_head = v.findViewById(R.id.iv_head);
        holder.tv_name = v.findViewById(R.id.tv_name);
        v.setTag(holder);
        return v;
    }
}
