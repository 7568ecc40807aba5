// Stand-in for RongCloud IMKit's image message provider (SDK not served): draws an ImageMessage as the picture
// itself, loaded with Glide from its delivered address (the sender's local file until it is uploaded); its
// summary is "[图片]".
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        ImageView image = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        image.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        Uri picture = content.getRemoteUri() != null ? content.getRemoteUri() : content.getLocalUri();
        Glide.with(v).load(picture).into((ImageView) v);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString(SummaryMessageItemProvider.labelOf(data));
    }

    /**
     * A tap on an image does nothing in this stub, unlike IMKit, which opens its picture viewer on
     * the tapped image.
     */
    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
    }
}
