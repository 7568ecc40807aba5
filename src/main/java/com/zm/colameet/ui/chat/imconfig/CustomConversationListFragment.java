/*
 * Extends the RongIM conversation list with two header rows, a horizontal strip of meetings and a
 * badge for unread meeting notices. On view creation it binds the views, sets which conversation
 * types are shown and builds the meeting strip. It then fetches the notice list at once, and the
 * meeting list two seconds later if province and city codes are in Hawk storage. A String event
 * "meetReslsh" on EventBus repeats both fetches. The badge compares the server's notice total with
 * a count stored in Hawk under the user id, and clicking the first header updates that count.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.SingleChatImageAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.MeetDataEntity;
import com.zm.colameet.entity.MeetTipEntity;
import com.zm.colameet.ui.chat.GroupSendActivity;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.SystemNoticeActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomConversationListFragment extends ConversationListFragment {
    private TextView tvMessageHeader1, tvMessageNumHeader1;
    private LinearLayout llEmpty, llHeader1, llHeader2;
    private ListView rcList;
    private RecyclerView rvMeet;
    private String prov, city;
    /**
     * Latest notice total from meetNoticeApi; saving it into Hawk on a header click keeps the
     * badge hidden until the server total grows past it.
     */
    private int total;
    private CustomConversationListAdapter customConversationListAdapter;
    private SingleChatImageAdapter singleChatImageAdapter;
    /**
     * Runs the delayed meeting-list fetches; onDestroy clears its pending callbacks so they cannot
     * fire after the fragment is gone.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // Builds the adapter only once and reuses it, so the portrait listener set in
        // onViewCreated reaches the adapter the list actually uses.
        if (customConversationListAdapter==null){
            customConversationListAdapter = new CustomConversationListAdapter(context);
        }
        return customConversationListAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMessageHeader1 = view.findViewById(R.id.tv_message_header1);
        tvMessageNumHeader1 = view.findViewById(R.id.tv_message_num_header1);
        llEmpty = view.findViewById(R.id.rc_conversation_list_empty_layout);
        rcList = view.findViewById(R.id.rc_list);
        rvMeet = view.findViewById(R.id.rv_meet);
        llHeader1 = view.findViewById(R.id.ll_header1);
        llHeader2 = view.findViewById(R.id.ll_header2);
        // The list is shown and the empty layout hidden from the start, whatever the conversation
        // data is.
        llEmpty.setVisibility(View.GONE);
        rcList.setVisibility(View.VISIBLE);
        AppCompatImageView imgRight = view.findViewById(R.id.img_right);
        RelativeLayout relTop = view.findViewById(R.id.rel_top);
        LinearLayout llTop = view.findViewById(R.id.ll_top);
        relTop.setBackgroundResource(R.mipmap.home_03);
        llTop.setBackgroundResource(R.mipmap.home_03);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.chat_01);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SystemNoticeActivity.class);
                getContext().startActivity(intent);
            }
        });
        setUri();
        // Creates singleChatImageAdapter, which indexApi's callback fills, so this must come
        // before any meeting-list request.
        initIngMeetData();
        llHeader1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMessageNumHeader1.setVisibility(View.GONE);
                // Saves the current total as read, e.g. total 5 stores 5, so the next notice
                // response with total 5 hides the badge and one with 6 shows it.
                Hawk.put(UserHelper.getInstance().getUserId(getContext()),total);
                Intent intent = new Intent(getContext(), MeetTipActivity.class);
                getContext().startActivity(intent);
            }
        });
        llHeader2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GroupSendActivity.class);
                getContext().startActivity(intent);
            }
        });
        // The Hawk codes are read only when the delay ends, so codes stored during those two
        // seconds are used; if either code is missing, no request is made.
        handler.postDelayed(new Runnable() {
            public void run() {
                prov = Hawk.get("PRO_CODE");
                city = Hawk.get("CITY_CODE");
                if (PhoneUtils.checkIsNotNull(prov) && PhoneUtils.checkIsNotNull(city)) {
                    indexApi(true);
                }
            }
        }, 2000);
        meetNoticeApi();
        // Needs customConversationListAdapter to be set by onResolveAdapter before this point;
        // otherwise the field is null here.
        customConversationListAdapter.setOnPortraitItemClick(new CustomConversationListAdapter.OnPortraitItemClick() {
            @Override
            public void onPortraitItemClick(View view, UIConversation uiConversation) {
                Log.i("head","1111");
            }
            @Override
            public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
                Log.i("head","1111");
                return false;
            }
        });
    }

    @Override
    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        // Removes the row that matches the event's conversation type and target id from this
        // fragment's adapter.
        removeConversation(event.getType(), event.getTargetId());
    }

    private void initIngMeetData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        singleChatImageAdapter = new SingleChatImageAdapter(new ArrayList<MeetDataEntity>());
        rvMeet.setLayoutManager(mLayoutManager);
        rvMeet.setAdapter(singleChatImageAdapter);
        singleChatImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped meeting, passing its id and a fixed
                // isCollect value of "0".
                MeetDataEntity meetDataEntity = singleChatImageAdapter.getData().get(position);
                Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                intent.putExtra("meettingId", meetDataEntity.getId());
                intent.putExtra("isCollect", "0");
                getContext().startActivity(intent);
            }
        });
    }

    private void removeConversation(Conversation.ConversationType conversationType, String targetId) {
        // A negative index means the conversation is not in the list, and then nothing changes.
        int index = customConversationListAdapter.findPosition(conversationType, targetId);
        if (index >= 0) {
            customConversationListAdapter.remove(index);
            customConversationListAdapter.notifyDataSetChanged();
            // Refreshes the unread count after the row is gone, and keeps the list visible even if
            // it is now empty.
            onUnreadCountChanged();
            llEmpty.setVisibility(View.GONE);
            rcList.setVisibility(View.VISIBLE);
        }
    }

    private void indexApi(final boolean isShowLog) {
        HttpParams params = new HttpParams();
        // Requests page 1 with up to 999 entries, so one call returns the whole list the server
        // gives.
        params.put("p", "1");
        params.put("num", "999");
        params.put("prov", prov);
        params.put("city", city);
        params.put("lon", "" + Hawk.get("LOCATION_LON"));
        params.put("lat", "" + Hawk.get("LOCATION_LAT"));
        // A user sex of "1" sends sex "2"; every other value sends "0".
        if (UserHelper.getInstance().getLoginEntity().getUserAr().getSex().equals("1")) {
            params.put("sex", "2");
        } else {
            params.put("sex", "0");
        }
        EasyHttp.get("meetting/getlist").params(params)
                .execute(new CustomCallBack<String>(getContext(), isShowLog) {
                    @Override
                    public void onPostSuccess(String json) {
                        List<MeetDataEntity> list = GsonUtils.fromJsonList(json, MeetDataEntity.class);
                        // Replaces the strip's contents with the parsed list instead of appending
                        // to them.
                        singleChatImageAdapter.setNewData(list);
                    }

                });
    }

    private void meetNoticeApi() {
        HttpParams params = new HttpParams();
        params.put("page", "1");
        params.put("pagesize", "10");
        EasyHttp.get("meetting/getMyMeettingNoticeList").params(params)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        int code = JsonUtil.getJsonValuesInt(response, "code");
                        if (code == 1) {//成功
                            String json = JsonUtil.getJsonValuesString(response, "extraData");
                            total = JsonUtil.getJsonValuesInt(json, "total");
                            // The stored read count defaults to 0, so any positive total shows the
                            // badge for a user who has never opened the notices.
                            int hasRead = Hawk.get(UserHelper.getInstance().getUserId(getContext()),0);
                            // E.g. stored 3 and total 5 gives 3<5, so the badge shows; stored 5
                            // and total 5 hides it.
                            if (hasRead<total){
                                tvMessageNumHeader1.setVisibility(View.VISIBLE);
                            }else {
                                tvMessageNumHeader1.setVisibility(View.GONE);
                            }

                            String json2 = JsonUtil.getJsonValuesString(response, "data");
                            try {
                                List<MeetTipEntity> meetTipEntityList = GsonUtils.fromJsonList(json2, MeetTipEntity.class);
                                // Leaves the header text unchanged when the data list is null or
                                // empty; exceptions from parsing or indexing are swallowed by the
                                // catch below.
                                if (meetTipEntityList == null || meetTipEntityList.size() < 1) {
                                    return;
                                }
                                String spannableString = meetTipEntityList.get(1).getContent().replace("[nickname]", meetTipEntityList.get(1).getNickname());
                                Log.i("meet_tip", spannableString);
                                // Colors the nickname that follows the first double quote: for
                                // "Ann" joined, with Ann as the nickname, the first quote is at
                                // index 0, so start=1 and end=1+3=4, which covers exactly Ann.
                                int start = spannableString.indexOf("\"") + 1;
                                int end = spannableString.indexOf("\"") + 1 + meetTipEntityList.get(1).getNickname().length();
                                SpannableString msp = new SpannableString(spannableString);
                                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#8254f7")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                MyLog.d("yang", "spannableString.toString()==" + msp);
                                tvMessageHeader1.setText(msp);
                            } catch (Exception e) {
                            }
                        }
                    }

                });
    }

    /**
     * 设置需要显示哪些类型的会话
     */
    private void setUri() {
        // Only the private and system types are listed in the uri, each with its aggregation flag.
        Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统会话类型
                .build();
        setUri(uri);
    }

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        // Hides any conversation whose target id is the current user's own id.
        if (targetId.equals(UserHelper.getInstance().getUserId(getContext()))) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending runnable, including both delayed meeting-list
        // fetches.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void homeRequestData(String from) {
        // Any other String posted on EventBus is ignored; this one repeats the delayed meeting
        // fetch without the log flag and reloads the notices at once.
        if (from.equals("meetReslsh")) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    prov = Hawk.get("PRO_CODE");
                    city = Hawk.get("CITY_CODE");
                    if (PhoneUtils.checkIsNotNull(prov) && PhoneUtils.checkIsNotNull(city)) {
                        indexApi(false);
                    }
                }
            }, 2000);
            meetNoticeApi();
        }
    }
}
