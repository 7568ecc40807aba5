/*
 * Binds meet-up notifications to rows that are either a time header or a message next to the
 * sender's avatar. Tapping the avatar opens the publisher's profile screen with publisher_id under
 * "id". Tapping the message text opens the meet-up's detail screen with its meetting_id. The
 * adapter also takes part in paging through LoadMoreModule.
 */
package com.zm.colameet.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.entity.MeetTipEntity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

public class MeetTipAdapter extends BaseQuickAdapter<MeetTipEntity, BaseViewHolder> implements LoadMoreModule {

    public MeetTipAdapter(List<MeetTipEntity> data) {
        super(R.layout.item_mee_tip, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MeetTipEntity item) {
        LinearLayout llContent = holder.getView(R.id.ll_content);
        TextView tvTime = holder.getView(R.id.tv_time);
        ShapeImageView img = holder.getView(R.id.img);
        SuperTextView tvContent = holder.getView(R.id.tv_content);
        //時間
        tvTime.setText(item.getShowtime());
        //頭像
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getCover(), img, R.mipmap.ic_launcher, new CenterCrop());
        //內容
        String content = item.getContent();
        // A non-empty showtime makes the row a time header and hides the content. Otherwise the
        // row is a message, with the nickname highlighted when the content contains "[nickname]".
        if (PhoneUtils.checkIsNotNull(item.getShowtime())) {
            tvTime.setText(item.getShowtime());
            llContent.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
        } else if (PhoneUtils.checkIsNotNull(content) && content.contains("[nickname]")) {
            String nickname = item.getNickname();
            String str = content.replace("[nickname]", nickname);
            Log.i("meet_tip", str);
            // The coloured span starts just after the first double quote in the substituted text
            // and covers as many characters as the nickname. The template is therefore expected to
            // put a quote right before [nickname]. For the template x"[nickname]"y and the
            // nickname abc, the text is x"abc"y, the quote is at index 1, and the span runs from 2
            // to 5, covering abc. With no quote, indexOf gives -1, so the span starts at 0.
            int start = str.indexOf("\"") + 1;
            int end = str.indexOf("\"") + 1 + item.getNickname().length();
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8254f7")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            MyLog.d("dev", "spannableString.toString()==" + spannableString.toString());
            tvContent.setText(spannableString);
            llContent.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
        } else {
            // Content without the placeholder is shown as plain text, which also clears any span
            // left on a recycled row.
            tvContent.setText(content);
            llContent.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HomeDetailActivity.class);
                intent.putExtra("id", item.getPublisher_id());
                getContext().startActivity(intent);
            }
        });

        // isCollect is always sent as "0" here, whatever the meet-up's real favourite state is.
        // The detail screen gets meetting_id under "meettingId".
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                intent.putExtra("meettingId", item.getMeetting_id());
                intent.putExtra("isCollect", "0");
                getContext().startActivity(intent);
            }
        });
    }

}
