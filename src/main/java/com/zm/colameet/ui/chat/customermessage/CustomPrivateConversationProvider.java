/*
 * Renders the rows of private conversations in the IM kit's conversation list. newView inflates a
 * row and keeps its child views in a ViewHolder stored as the view tag, and bindView fills them
 * from a UIConversation. The content line shows a mention, a draft or the plain last message, in
 * that order of precedence. Each is ellipsized to the view's width less 60 pixels, with a posted
 * retry when the view has not been measured yet. bindView also sets the read-receipt, sending or
 * failed, and do-not-disturb icons. getTitle and getPortraitUri look the user up in the library's
 * user info cache.
 */
package com.zm.colameet.ui.chat.customermessage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.utils.PhoneUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;

/**
 * The conversationType value ties this provider to private conversations.
 */
@ConversationProviderTag(portraitPosition = 1, conversationType = "private")
public class CustomPrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

  @Override
  public View newView(Context context, ViewGroup viewGroup) {
    // Inflated with a null parent, so layout params declared on the layout's root element are not
    // applied.
    View result = LayoutInflater.from(context).inflate(R.layout.item_private_conversation_provider, null, false);
    ViewHolder holder = new ViewHolder();
    holder.title = (TextView) result.findViewById(R.id.rc_conversation_title);
    holder.time = (TextView) result.findViewById(R.id.rc_conversation_time);
    holder.content = (TextView) result.findViewById(R.id.rc_conversation_content);
    holder.notificationBlockImage = (ImageView) result.findViewById(R.id.rc_conversation_msg_block);
    holder.readStatus = (ImageView) result.findViewById(R.id.rc_conversation_status);
    holder.rcTvConversationAddress = (TextView) result.findViewById(R.id.rc_conversation_address);
    // bindView casts the tag back to ViewHolder, so every row it receives must come from newView.
    result.setTag(holder);
    return result;
  }

  @Override
  public void bindView(View v, int position, UIConversation data) {

    ViewHolder holder = (ViewHolder) v.getTag();
    // A null conversation clears only the three text views; the icons and the address view are
    // left unchanged.
    if (data == null) {
      holder.title.setText(null);
      holder.time.setText(null);
      holder.content.setText(null);
      return;
    }

    // A title of the form "name address" is split into the title and address views
    String conversationTitle = data.getUIConversationTitle();
    // The address is cleared first so a reused row does not keep an earlier conversation's address
    // when this title has no space.
    holder.rcTvConversationAddress.setText(null);
    if (PhoneUtils.checkIsNotNull(conversationTitle) && conversationTitle.contains(" ")) {
      String[] address = conversationTitle.split(" ");
      // Only a title with exactly two parts fills both views: "Tom Paris" gives title "Tom" and
      // address "Paris", while "Tom New York" splits into three parts and the whole string becomes
      // the title.
      if (address.length == 2) {
        if (PhoneUtils.checkIsNotNull(address[0]) && PhoneUtils.checkIsNotNull(address[1])) {
          holder.title.setText(address[0]);
          holder.rcTvConversationAddress.setText(address[1]);
        }
      } else {
        holder.title.setText(conversationTitle);
      }
    } else {
      holder.title.setText(conversationTitle);
    }



    CharSequence time = RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext());
    holder.time.setText(time);

    // Plain content is used only when there is no draft and no mention; otherwise a coloured
    // prefix is rendered and the read icon is hidden.
    if (TextUtils.isEmpty(data.getDraft()) && !data.getMentionedFlag()) {

      boolean isReadReceiptMessage;

      try {
        // The read-receipt switch is a boolean resource; if it is not defined, the lookup throws
        // and the feature is treated as off.
        isReadReceiptMessage = v.getResources().getBoolean(R.bool.rc_read_receipt);
      } catch (Resources.NotFoundException e) {
        RLog.e("PrivateConversationProvider", "rc_read_receipt not configure in rc_config.xml");
        e.printStackTrace();
        isReadReceiptMessage = false;
      }

      if (isReadReceiptMessage) {
        // The read icon shows only for a message that has been read, was sent by the current user
        // and is not a recall notice.
        if (data.getSentStatus() == Message.SentStatus.READ
                && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())
                && !(data.getMessageContent() instanceof RecallNotificationMessage)) {
          holder.readStatus.setVisibility(View.VISIBLE);
        } else {
          holder.readStatus.setVisibility(View.GONE);
        }
      }

      handleCommonContent(holder, data);

    } else {

      if (data.getMentionedFlag())
        handleMentionedContent(holder, v, data);
      else
        handleDraftContent(holder, v, data);

      holder.readStatus.setVisibility(View.GONE);
    }


    // The message provider tag of the content class decides whether send warnings apply. With no
    // context or no content, the tag stays null and no status icon is drawn.
    ProviderTag tag = null;
    if (RongContext.getInstance() != null && data.getMessageContent() != null) {
      tag = RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
    }

    // A status icon needs all of these: a FAILED or SENDING status, a tag with showWarning set,
    // and the current user as the sender.
    if (data.getSentStatus() != null && (data.getSentStatus() == Message.SentStatus.FAILED || data.getSentStatus() == Message.SentStatus.SENDING)
            && tag != null && tag.showWarning() && data.getConversationSenderId() != null
            && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {

      // The bitmap is decoded only for its width, which sizes the drawable as a square. For
      // example, a 36 px wide icon gets bounds 0,0,36,36.
      Bitmap bitmap = BitmapFactory.decodeResource(v.getResources(), R.drawable.rc_conversation_list_msg_send_failure);
      int w = bitmap.getWidth();

      Drawable nw_picture = null;
      // With a draft present, neither icon is picked and the drawables are cleared, so the draft
      // text has the line to itself.
      if (data.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(data.getDraft())) {
        nw_picture = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);
      } else if (data.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(data.getDraft())) {
        nw_picture = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
      }
      if (nw_picture != null) {
        nw_picture.setBounds(0, 0, w, w);
        holder.content.setCompoundDrawablePadding(10);
        holder.content.setCompoundDrawables(nw_picture, null, null, null);
      } else {
        holder.content.setCompoundDrawables(null, null, null, null);
      }

    } else {
      // Clearing here keeps a reused row from showing an icon left over from another conversation.
      holder.content.setCompoundDrawables(null, null, null, null);
    }

    Conversation.ConversationNotificationStatus notificationStatus = data.getNotificationStatus();
    // Only DO_NOT_DISTURB shows the mute icon; a null or any other status hides it.
    if (notificationStatus != null && notificationStatus.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB))
      holder.notificationBlockImage.setVisibility(View.VISIBLE);
    else
      holder.notificationBlockImage.setVisibility(View.GONE);
  }


  @Override
  public String getTitle(String userId) {
    // Falls back to the raw user id when the cache has no entry for it.
    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);

    if (userInfo != null) {
      return userInfo.getName();
    }
    return userId;
  }

  @Override
  public Uri getPortraitUri(String userId) {

    // Returns null when the cache has no entry, so the caller gets no portrait.
    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);

    if (userInfo == null) {
      return null;
    }

    return userInfo.getPortraitUri();
  }


  /**
   * Created once per row in newView, so bindView can skip repeated findViewById lookups.
   */
  public class ViewHolder {
    TextView content;
    TextView time;
    TextView title;
    ImageView notificationBlockImage;
    ImageView readStatus;
    TextView rcTvConversationAddress;
  }

  private void handleCommonContent(ViewHolder holder, UIConversation data) {

    // Text is ellipsized to the view width less 60 px. For example, a 300 px view fits the content
    // into 240 px, ending with an ellipsis. Widths of 60 or less, including 0 before layout, go to
    // the posted retry.
    if (holder.content.getWidth() > 60 && data.getConversationContent() != null) {
      CharSequence mCharSequence = TextUtils.ellipsize(data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
      holder.content.setText(mCharSequence, TextView.BufferType.SPANNABLE);
    } else {
      final CharSequence cutStr = data.getConversationContent();
      // The view may not be measured yet; retry once it has been laid out
      holder.content.post(new Runnable() {
        @Override
        public void run() {
          // If the view is still no wider than 60 px after layout, the content is set in full
          // without ellipsizing.
          if (holder.content.getWidth() > 60 && cutStr != null) {
            CharSequence mCharSequence = TextUtils.ellipsize(cutStr, holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
            holder.content.setText(mCharSequence, TextView.BufferType.SPANNABLE);
          } else {
            holder.content.setText(cutStr);
          }
        }
      });
    }
  }

  private void handleDraftContent(final ViewHolder holder, final View v, final UIConversation data) {

    final SpannableStringBuilder conversationSSB = new SpannableStringBuilder();
    final String preStr = v.getContext().getString(R.string.rc_message_content_draft);

    if (holder.content.getWidth() > 60) {

      CharSequence draftCharSeq = TextUtils.ellipsize(preStr + " " + data.getDraft(),
              holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);

      SpannableString ss = new SpannableString(draftCharSeq);

      // The span end is clamped to the ellipsized length, since setSpan past the end of the text
      // throws. For example, a 4-character prefix in text cut to 3 characters colours only 0..3.
      int end = preStr.length() > draftCharSeq.length() ? draftCharSeq.length() : preStr.length();

      ss.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      conversationSSB.append(ss);
      AndroidEmoji.ensure(conversationSSB);
      holder.content.setText(conversationSSB, TextView.BufferType.SPANNABLE);

    } else {
      // The view is unmeasured, so the same work is deferred until after layout; the runnable
      // appends to the final builder.
      holder.content.post(new Runnable() {
        @Override
        public void run() {
          if (holder.content.getWidth() > 60) {
            CharSequence draftCharSeq = TextUtils.ellipsize(preStr + " " + data.getDraft(),
                    holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
            SpannableString ss = new SpannableString(draftCharSeq);
            int end = preStr.length() > draftCharSeq.length() ? draftCharSeq.length() : preStr.length();
            ss.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            conversationSSB.append(ss);
          } else {
            // Still unmeasured after posting, so the full text is shown unellipsized with the
            // whole prefix coloured.
            String conversationContent = preStr + " " + data.getDraft();
            SpannableString ss = new SpannableString(conversationContent);
            ss.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            conversationSSB.append(ss);
          }
          AndroidEmoji.ensure(conversationSSB);
          holder.content.setText(conversationSSB, TextView.BufferType.SPANNABLE);
        }
      });
    }
  }

  /**
   * Follows the same steps as handleDraftContent, but uses the last message content, the mention
   * prefix and rc_mentioned_color.
   */
  private void handleMentionedContent(final ViewHolder holder, final View v, final UIConversation data) {

    final SpannableStringBuilder conversationSSB = new SpannableStringBuilder();
    final String preStr = v.getContext().getString(R.string.rc_message_content_mentioned);

    if (holder.content.getWidth() > 60) {
      CharSequence mentionedCharSeq = TextUtils.ellipsize(preStr + " " + data.getConversationContent(),
              holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
      SpannableString ss = new SpannableString(mentionedCharSeq);
      // The same clamp as in the draft path keeps the coloured range inside the ellipsized text.
      int end = preStr.length() > mentionedCharSeq.length() ? mentionedCharSeq.length() : preStr.length();
      ss.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      conversationSSB.append(ss);
      AndroidEmoji.ensure(conversationSSB);
      holder.content.setText(conversationSSB, TextView.BufferType.SPANNABLE);

    } else {
      holder.content.post(new Runnable() {
        @Override
        public void run() {
          if (holder.content.getWidth() > 60) {
            CharSequence mentionedCharSeq = TextUtils.ellipsize(preStr + " " + data.getConversationContent(),
                    holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);

            SpannableString ss = new SpannableString(mentionedCharSeq);
            int end = preStr.length() > mentionedCharSeq.length() ? mentionedCharSeq.length() : preStr.length();
            ss.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            conversationSSB.append(ss);
          } else {
            String conversationContent = preStr + " " + data.getConversationContent();
            SpannableString ss = new SpannableString(conversationContent);
            ss.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            conversationSSB.append(ss);
          }
          AndroidEmoji.ensure(conversationSSB);
          holder.content.setText(conversationSSB, TextView.BufferType.SPANNABLE);
        }

      });

    }

  }

  public Spannable getSummary(UIConversation data) {
    return null;
  }
}
