/*
 * Shows another user's photos, given by the "id" extra, in a three-column grid. onResume fetches
 * that user's info through CommonApiUtils, and the listener stores it in mUserInfoEntity and fills
 * the grid. Tapping a photo whose getImgResStatus is "1" opens the pager; any other status opens a
 * bottom popup. The popup's upload option calls photo/requestunLock, sends two RongIM private
 * messages and opens a private chat. The chat title reads mUserInfoEntity, so it relies on the
 * user info having loaded.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.SingleImageAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.PhotoLockEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.chat.customermessage.MeetApplyPhotoMessage;
import com.zm.colameet.ui.chat.customermessage.MeetTipGiftMessage;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.FullyGridLayoutManager;
import com.zm.colameet.views.PopHomeDetailPhotoUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 标题: 他人更多图片2
 */
public class MoreImageActivity2 extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rvImg;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private String id;
    private SingleImageAdapter mAdapter;
    private PopHomeDetailPhotoUtils popHomeDetailPhotoUtils;
    private CommonApiUtils commonApiUtils;
    private UserInfoEntity mUserInfoEntity;

    @Override
    protected void initViews() {
        getToolbarTitle().setText("更多图片");
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        // The other user's id, used for the user-info fetch, the unlock request, the second
        // message's target and the chat.
        id = getIntent().getStringExtra("id");
        mAdapter = new SingleImageAdapter(new ArrayList<>());
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(fullyGridLayoutManager);
        mAdapter.setShowDelete(false);
        rvImg.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only status "1" opens the pager, with mode "1"; every other value shows the
                // unlock popup instead.
                if(!mAdapter.getData().get(position).getImgResStatus().equals("1")){
                    popHomeDetailPhotoUtils.showBottom();
                }else{
                    ImagePagerUtilActivity2.ImageSize imageSize = new ImagePagerUtilActivity2.ImageSize(view.getWidth(), view.getHeight());
                    if(mAdapter.getData() != null && mAdapter.getData().size() > 0){
                        ImagePagerUtilActivity2.startImagePagerActivity2(MoreImageActivity2.this, mAdapter.getData(),position, imageSize, "1");
                    }
                }
            }
        });
        commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                mUserInfoEntity = userInfoEntity;
                // mUserInfoEntity is stored even when the user has no images, so the nickname is
                // still available for the chat.
                if(userInfoEntity.getImgsArr()!= null && userInfoEntity.getImgsArr().size() > 0){
                    mAdapter.setNewData(userInfoEntity.getImgsArr());
                }
            }
        });
        popHomeDetailPhotoUtils = new PopHomeDetailPhotoUtils(this);
        popHomeDetailPhotoUtils.getTvUpload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request is sent.
                popHomeDetailPhotoUtils.dismiss();
                HttpParams httpParams = new HttpParams();
                httpParams.put("uid", id);
                EasyHttp.get("photo/requestunLock").params(httpParams).execute(new CustomCallBack<String>(MoreImageActivity2.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // The parsed from_uid, to_uid and id fill the two messages below.
                        PhotoLockEntity photoLockEntity = GsonUtils.fromJson(data, PhotoLockEntity.class);
                        MeetTipGiftMessage textMessage = MeetTipGiftMessage.obtain("已向对方申请解锁私密相册", "", photoLockEntity.getFrom_uid());
                        // The first message, a MeetTipGiftMessage, goes to the private
                        // conversation keyed by from_uid. Its send callbacks do nothing.
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, photoLockEntity.getFrom_uid(), textMessage, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                            }

                            @Override
                            public void onSuccess(Integer integer) {
                            }
                        });
                        // The second message, a MeetApplyPhotoMessage carrying to_uid, from_uid
                        // and the record id, goes to the photo owner's id.
                        MeetApplyPhotoMessage textMessage2 = MeetApplyPhotoMessage.obtain(photoLockEntity.getTo_uid(), photoLockEntity.getFrom_uid(), photoLockEntity.getId());
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, id, textMessage2, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                            }

                            @Override
                            public void onSuccess(Integer integer) {
                            }
                        });
                        // Opens the chat with the photo owner, titled with the nickname from
                        // mUserInfoEntity, which the user-info listener sets.
                        RongIM.getInstance().startConversation(MoreImageActivity2.this, Conversation.ConversationType.PRIVATE, id, mUserInfoEntity.getNickname());
                    }
                });
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withtitle2;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the user's info again on every resume, so the grid and mUserInfoEntity are
        // refreshed each time.
        commonApiUtils.getUserInfo(id);
    }
}
