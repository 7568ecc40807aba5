/*
 * Shows a chat screen: a title bar with the back control hidden and a right icon, two header rows,
 * a horizontal row list and a vertical list of chat entries. ChatFragment_ViewBinding fills the
 * @BindView fields and routes clicks on the icon and both header rows into onViewClicked.
 * initViews must therefore run only after that binding, or every view field is still null.
 * initViews configures the views and loads the chat list from chatEntityList, and onViewClicked
 * starts one of three activities depending on which view was tapped.
 */
package com.zm.colameet.ui.bottom;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zm.colameet.R;
import com.zm.colameet.adapter.ChatAdapter;
import com.zm.colameet.entity.ChatEntity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.ui.chat.GroupSendActivity;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.SystemNoticeActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv_meet)
    RecyclerView rvMeet;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.tv_message_header1)
    TextView tvMessageHeader1;
    @BindView(R.id.tv_time_header1)
    TextView tvTimeHeader1;
    @BindView(R.id.tv_message_num_header1)
    TextView tvMessageNumHeader1;
    @BindView(R.id.ll_header1)
    LinearLayout llHeader1;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_time_header2)
    TextView tvTimeHeader2;
    @BindView(R.id.tv_message_num_header2)
    TextView tvMessageNumHeader2;
    @BindView(R.id.ll_header2)
    LinearLayout llHeader2;

    /**
     * Adapter for rvChat; null until initViews assigns it.
     */
    private ChatAdapter chatAdapter;
    /**
     * Holds the last Intent started from onViewClicked; each click overwrites it with a new one.
     */
    private Intent ti=null;
    /**
     * Layout this fragment supplies to its base class; it must contain every id bound above, since
     * the binding throws on any that is missing.
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_chat2;
    }

    @Override
    protected void initViews() {
        setTranslucentImage();
        // Hides the back control and reuses the right image slot for a chat icon; that slot is
        // also one of the three click targets handled in onViewClicked.
        llBack.setVisibility(View.GONE);
        tvCenter.setText("聊天");
        imgRight.setImageResource(R.mipmap.chat_01);
        imgRight.setVisibility(View.VISIBLE);

        // rvMeet lays out its items left to right in one scrolling row, unlike rvChat below, which
        // uses the default vertical orientation.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMeet.setLayoutManager(manager);

        // The adapter starts with an empty list and is attached before data arrives; setNewData
        // then replaces that list with the thirteen entries from chatEntityList.
        chatAdapter=new ChatAdapter(new ArrayList<>());
        rvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChat.setAdapter(chatAdapter);
        chatAdapter.setNewData(chatEntityList());
        // Every row opens the same private conversation with a fixed target id and title; position
        // is not used, so tapping the first or the thirteenth entry has the same result.
        chatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, "4", "示例用户", null);
            }
        });
    }

    /**
     * Left empty; all setup happens once in initViews.
     */
    @Override
    protected void updateViews() {

    }

    /**
     * Returns eight fixed image address strings in insertion order, building a new list on each
     * call.
     */
    private List<String> imgList(){
        List<String> list =new ArrayList<>();
        list.add("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785047&di=d69b2eb191c20e3049ad89955e68f672&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20161215%2F20161215154634_940b4d487aedf8f5c0931f7f3591781b_1.jpeg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785047&di=11ecf2a40581700f2c0ad30edfc81231&imgtype=0&src=http%3A%2F%2F00.minipic.eastday.com%2F20170418%2F20170418173107_6724cbfb82dd86f9345cab325e3a52ec_7.jpeg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785047&di=62f81001da6025654114396ee4877a78&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20170401%2F20170401155212_09367f8f802c5aeded9eb7fe0ae74902_13.jpeg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785047&di=02adfcb0795d22401d46b0d785903d31&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20170419%2F20170419141641_d8952795b7cb0d77130abcfb5e38fd34_3.jpeg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785043&di=51ea535ad93f436f4352b8cae9459895&imgtype=0&src=http%3A%2F%2Fimg9.doubanio.com%2Fview%2Fgroup_topic%2Fl%2Fpublic%2Fp251240576.jpg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785040&di=e747877d4f0ed19c9225832a19150f82&imgtype=0&src=http%3A%2F%2F00.minipic.eastday.com%2F20170520%2F20170520150312_73e0b546fa8e4104f7f73a7e1e4d23c9_4.jpeg");
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785040&di=98eb222a082cfac781421bfbae15cde7&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20170223%2F20170223102220_3fbdd4e8f588f28af172f01f8a906bc9_7.jpeg");
        return list;
    }

    /**
     * Builds thirteen ChatEntity items, each from one fixed image address; several addresses
     * repeat, and each repeat becomes its own entry, so the list shows duplicates rather than
     * collapsing them. A new list is built on every call.
     */
    private List<ChatEntity> chatEntityList(){
        List<ChatEntity> list =new ArrayList<>();
        list.add(new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        list.add(new ChatEntity("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785047&di=d69b2eb191c20e3049ad89955e68f672&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20161215%2F20161215154634_940b4d487aedf8f5c0931f7f3591781b_1.jpeg"));
        list.add(new ChatEntity("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785047&di=11ecf2a40581700f2c0ad30edfc81231&imgtype=0&src=http%3A%2F%2F00.minipic.eastday.com%2F20170418%2F20170418173107_6724cbfb82dd86f9345cab325e3a52ec_7.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));

        // Entries eight to ten all use one address, followed by three more copies of the first
        // entry's address.
        list.add(new ChatEntity("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785040&di=98eb222a082cfac781421bfbae15cde7&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20170223%2F20170223102220_3fbdd4e8f588f28af172f01f8a906bc9_7.jpeg"));
        list.add(new ChatEntity("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785040&di=98eb222a082cfac781421bfbae15cde7&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20170223%2F20170223102220_3fbdd4e8f588f28af172f01f8a906bc9_7.jpeg"));
        list.add(new ChatEntity("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585127785040&di=98eb222a082cfac781421bfbae15cde7&imgtype=0&src=http%3A%2F%2F01.minipic.eastday.com%2F20170223%2F20170223102220_3fbdd4e8f588f28af172f01f8a906bc9_7.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        list.add( new ChatEntity("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1585117617&di=17ede913a5ececce739a2658aedc5464&src=http://00.minipic.eastday.com/20170303/20170303094555_7851ce3d965701f3201d4df2dde56592_8.jpeg"));
        return list;
    }

    @OnClick({R.id.img_right, R.id.ll_header1, R.id.ll_header2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each case builds a fresh explicit Intent for one screen and starts it from this
            // fragment: the right icon goes to SystemNoticeActivity, the first header row to
            // MeetTipActivity and the second to GroupSendActivity.
            case R.id.img_right:
                ti=new Intent(getActivity(), SystemNoticeActivity.class);
                startActivity(ti);
                break;
            case R.id.ll_header1:
                ti=new Intent(getActivity(), MeetTipActivity.class);
                startActivity(ti);
                break;
            case R.id.ll_header2:
                ti=new Intent(getActivity(), GroupSendActivity.class);
                startActivity(ti);
                break;
        }
    }
}
