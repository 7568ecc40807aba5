/*
 * Shows the user's mass-send history in a pull-to-refresh list, plays each entry's voice content,
 * and lets entries be resent, deleted or newly composed. indexApi fetches the list from Mass/log
 * and replaces the adapter data. pishSend and the refresh event both reload through indexApi after
 * a send, while delet removes one row locally. The rows' is_play flags mirror the shared
 * AudioPlayer: the voice click handler, the completion listener and onPause each rewrite these
 * flags and then call notifyDataSetChanged.
 */
package com.zm.colameet.ui.chat;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.coorchice.library.SuperTextView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.SendGroupRecAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.GroupSendEntity;
import com.zm.colameet.eventbus.GroupSendEvens;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.AudioPlayer;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.SomeDialog;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupSendActivity extends BaseActivity {

    @BindView(R.id.rv_send_group)
    RecyclerView rv_send_group;
    @BindView(R.id.tv_cre_send)
    SuperTextView tvCreSend;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Holds the history rows; it is created in initViews and then read by the click, completion,
     * pause and network callbacks.
     */
    private SendGroupRecAdapter sendGroupRecAdapter;

    private SomeDialog someDialog;

    /**
     * Id of the row whose voice button was tapped last; set in the voice click handler.
     */
    private int play_id;

    /**
     * Player obtained in onCreate; the completion listener set there is removed again in
     * onDestroy.
     */
    protected AudioPlayer mAudioPlayer;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_group_send;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus registration is paired with the unregister in onDestroy. When playback ends
        // by itself, the completion listener clears every row's play flag so that no row still
        // shows as playing.
        mAudioPlayer = AudioPlayer.getInstance(this);
        EventBus.getDefault().register(this);
        mAudioPlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
            @Override
            public void completion() {
                for (int i = 0; i < sendGroupRecAdapter.getData().size(); i++) {
                    sendGroupRecAdapter.getData().get(i).setIs_play(false);
                }
                sendGroupRecAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("群发同城");
        sendGroupRecAdapter = new SendGroupRecAdapter(new ArrayList<>());
        rv_send_group.setLayoutManager(new LinearLayoutManager(this));
        rv_send_group.setAdapter(sendGroupRecAdapter);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        // Pull-to-refresh reloads the whole list; indexApi turns the spinner off on both success
        // and error.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                indexApi();
            }
        });
        sendGroupRecAdapter.setVoiceClickOnListener(new SendGroupRecAdapter.VoiceClickListener() {
            @Override
            public void click(GroupSendEntity.DataBean bean) {
                // Only the tapped row can toggle, and every other row is forced to not-playing.
                // Example: rows 5 and 8, with row 8 playing; tapping row 5 sets it true and plays
                // its content through forcePlay, while row 8 is set false.
                play_id = bean.getId();
                for (int i = 0; i < sendGroupRecAdapter.getData().size(); i++) {
                    if (sendGroupRecAdapter.getData().get(i).getId() == bean.getId()) {
                        // The choice uses the tapped bean's flag as it was before this loop
                        // changes anything, so tapping a playing row stops the player instead of
                        // restarting it.
                        if (bean.isIs_play()) {
                            sendGroupRecAdapter.getData().get(i).setIs_play(false);
                            mAudioPlayer.stop();// 停止播放
                        } else {
                            sendGroupRecAdapter.getData().get(i).setIs_play(true);
                            //直接进行播放就可以了
                            mAudioPlayer.forcePlay(bean.getContent());
                        }
                    } else {
                        sendGroupRecAdapter.getData().get(i).setIs_play(false);
                    }
                }
                sendGroupRecAdapter.notifyDataSetChanged();
            }

            @Override
            public void againclick(GroupSendEntity.DataBean bean) {
                // Resends the row's stored content as a new mass message.
                pishSend(bean.getContent());
            }
        });
        sendGroupRecAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete action uses the position captured at long press and the id of the row
                // there. The dialog is dismissed as soon as the request is sent, not when it
                // succeeds.
                someDialog = new SomeDialog(GroupSendActivity.this, R.id.dialog_delet, new SomeDialog.OnDeletGroupLisenter() {
                    @Override
                    public void delet_group() {
                        delet(sendGroupRecAdapter.getData().get(position).getId() + "", position);
                        someDialog.dismiss();
                    }
                });
                someDialog.setCanceledOnTouchOutside(true);
                someDialog.show();
                // Widens the dialog that is now showing to the width of the default display.
                Display d = getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams p = someDialog.getWindow().getAttributes();
                p.width = d.getWidth();
                someDialog.getWindow().setAttributes(p);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    protected void updateViews() {
        indexApi();
    }

    @OnClick(R.id.tv_cre_send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cre_send:
                // Users whose sex field is "1" can open the composing conversation only when
                // vip_end_time passes PhoneUtils.checkIsNotNull and is not "0"; otherwise a toast
                // says VIP is required. Any other sex value opens it directly. Both paths open the
                // same private conversation with the extra type "2".
                String vip_end_time = UserHelper.getInstance().getLoginEntity().getUserAr().getVip_end_time();
                if (UserHelper.getInstance().getLoginEntity().getUserAr().getSex().equals("1")) {
                    if (PhoneUtils.checkIsNotNull(vip_end_time) &&
                            !vip_end_time.equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, "789987978", "群发同城", bundle);
                    } else {
                        PhoneUtils.showCustomToast(GroupSendActivity.this, "群发同城功能仅能是VIP用户独享，赶快去个人中心充值VIP吧");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, "789987978", "群发同城", bundle);
                }

                break;
        }
    }

    /**
     * 拉取群发同城记录
     */
    private void indexApi() {
        // Requests the log with the login token and parses the response as a list of DataBean.
        HttpParams params = new HttpParams();
        params.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
        EasyHttp.get("Mass/log")
                .params(params)
                .execute(new CustomCallBack<String>(GroupSendActivity.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        List<GroupSendEntity.DataBean> lists = GsonUtils.fromJsonList(data, GroupSendEntity.DataBean.class);
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        // Old rows are cleared and then replaced. A null or empty result becomes
                        // an empty list, so a successful reload never keeps stale rows.
                        if (sendGroupRecAdapter.getData().size() > 0) {
                            sendGroupRecAdapter.getData().clear();
                        }
                        if (lists != null && lists.size() > 0) {
                            sendGroupRecAdapter.setNewData(lists);
                        } else {
                            sendGroupRecAdapter.setNewData(new ArrayList<>());
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // On failure only the spinner stops, and the current rows stay on screen.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback and clears all play flags, so no row is marked playing
        // when the user returns.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            for (int i = 0; i < sendGroupRecAdapter.getData().size(); i++) {
                sendGroupRecAdapter.getData().get(i).setIs_play(false);
            }
            sendGroupRecAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the content with type "0". On success it shows the sent toast and reloads the list so
     * the new entry appears.
     */
    public void pishSend(String url) {
        HttpParams params = new HttpParams();
        params.put("type", "0");
        params.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
        params.put("content", url);
        EasyHttp.post("Mass/send")
                .params(params)
                .execute(new CustomCallBack<String>(GroupSendActivity.this, false) {
                    @Override
                    public void onPostSuccess(String data) {
                        PhoneUtils.showCustomToast(GroupSendActivity.this, "已送出消息，剩下的看缘分");
                        indexApi();
                    }
                });
    }

    /**
     * Deletes one log entry by id. On success only the local row at position is removed, and the
     * list is not reloaded.
     */
    public void delet(String id, int position) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
        EasyHttp.post("Mass/delLog")
                .params(params)
                .execute(new CustomCallBack<String>(GroupSendActivity.this, false) {
                    @Override
                    public void onPostSuccess(String data) {
                        PhoneUtils.showCustomToast(GroupSendActivity.this, "删除成功");
                        sendGroupRecAdapter.remove(position);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and detaching the completion listener stop the bus and the player from
        // calling into this finished activity.
        EventBus.getDefault().unregister(this);
        mAudioPlayer.setOnCompletionListener(null);
    }

    /**
     * Handles GroupSendEvens posted on the default bus. Only when its flag is set does it show the
     * sent toast and reload the list; events with the flag cleared are ignored.
     */
    @Subscribe
    public void refresh(GroupSendEvens evens) {
        if (evens.isIs_refrs()) {
            PhoneUtils.showCustomToast(GroupSendActivity.this, "已送出消息，剩下的看缘分");
            indexApi();
        }
    }
}
