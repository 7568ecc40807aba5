/*
 * Lets the user send cola coins to another user, either by picking a gift from a three-column grid
 * or by typing a custom amount. Picking a gift and typing an amount are kept mutually exclusive
 * through the adapter's selected entity. On confirm it posts to gift/mansend with the target, the
 * amount and the gift-ask id. On success it notifies the optional listener and sends a Rong IM
 * private gift message to the same target. Balance text is loaded from the user-info API while the
 * view is built.
 */
package com.zm.colameet.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.coorchice.library.SuperTextView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.GiftAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.GiftEntity;
import com.zm.colameet.entity.SendAskGiftEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.chat.customermessage.MeetSendGiftMessage;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.KeybordUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.poputils.ZPopupWindow;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class PopSendGiftUtils extends ZPopupWindow implements PopupWindow.OnDismissListener {
    private TextView tv_cola_fruit;
    private ImageView img_close;
    private RecyclerView rv;
    private MyEditText et_cola_fruit;
    private TextView tv_recharge;
    private SuperTextView tv_sure;
    private GiftAdapter giftAdapter;
    /**
     * Kept separately for use in the HTTP callback, the toast and the user-info request.
     */
    private Context mContext;
    /**
     * The receiving user id, used both as to_uid in the request and as the IM conversation target,
     * so it has to be set before confirming.
     */
    private String targetId;
    /**
     * Sent as giftAskId with the request and read through getGiftAskId when the request is built.
     */
    private String giftAskId;
    private CommonApiUtils commonApiUtils;
    /**
     * Optional; when it is null a successful send is only logged.
     */
    SendSuccessListener sendSuccessListener;

    public interface SendSuccessListener{
        public void onSendSuccess();
    }

    public PopSendGiftUtils(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected View generateCustomView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_send_gift_view, null, false);

        tv_cola_fruit = (TextView) view.findViewById(R.id.tv_cola_fruit);
        img_close= (ImageView) view.findViewById(R.id.img_close);
        rv= (RecyclerView) view.findViewById(R.id.rv);
        et_cola_fruit= (MyEditText) view.findViewById(R.id.et_cola_fruit);
        tv_recharge= (TextView) view.findViewById(R.id.tv_recharge);
        tv_sure= (SuperTextView) view.findViewById(R.id.tv_sure);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The keyboard check casts context to Activity, so this popup has to be created with an
        // Activity context or confirming throws.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                if (KeybordUtils.isSoftShowing((Activity) context)) {
                    KeybordUtils.closeKeybord(et_cola_fruit, context);
                }
                // The popup is dismissed right after the request is started, including when the
                // send stops early because no gift or amount was given.
                giftManSendApi();
                dismiss();
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens recharge with the currentPage extra set to 1, then closes the popup.
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("currentPage",1);
                context.startActivity(intent);
                dismiss();
            }
        });

        // The adapter starts empty, and this class never adds gifts, so the data has to be
        // supplied through getGiftAdapter.
        giftAdapter=new GiftAdapter(new ArrayList<GiftEntity>());
        rv.setLayoutManager(new GridLayoutManager(context,3));//创建布局管理
        rv.setAdapter(giftAdapter);
        giftAdapter.notifyDataSetChanged();

        giftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the typed amount fires afterTextChanged, which resets the selection to
                // null, so the clear must run before the new gift is selected, or the choice would
                // be wiped.
                if(PhoneUtils.checkIsNotNull(et_cola_fruit.getText().toString())){
                    et_cola_fruit.setText("");
                    et_cola_fruit.setHint("自定义想赠送的可乐币");
                }
                // Selects the tapped gift, for example the item at position 2 with coke_coin "10",
                // which is later sent as both coke_coin and num.
                giftAdapter.setGiftEntity(giftAdapter.getData().get(position));
                giftAdapter.notifyDataSetChanged();
            }
        });

        et_cola_fruit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit, even clearing the field, drops the selected gift, so a typed amount
                // and a selected gift never coexist.
                giftAdapter.setGiftEntity(null);
                giftAdapter.notifyDataSetChanged();
            }
        });

        // When the user info arrives, the balance label is filled with its coke_fruit value.
        commonApiUtils=new CommonApiUtils(mContext, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity entity) {
                tv_cola_fruit.setText(entity.getCoke_fruit());
            }
        });
        // Issued every time the view is generated, using the stored user id.
        commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(mContext));
        return view;
    }




    public GiftAdapter getGiftAdapter() {
        return giftAdapter;
    }

    public void setGiftAdapter(GiftAdapter giftAdapter) {
        this.giftAdapter = giftAdapter;
    }

    @Override
    public void onDismiss() {

    }


    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }



    public String getGiftAskId() {
        return giftAskId;
    }

    public void setGiftAskId(String giftAskId) {
        this.giftAskId = giftAskId;
    }


    /**
     * 赠送礼物
     */
    private void giftManSendApi() {
        HttpParams paramsGift=new HttpParams();
        paramsGift.put("to_uid",targetId);
        // Final so the success callback can put the same amount into the IM message that was sent
        // in the request.
        final String num;
        // A typed amount takes precedence. Without one, the chosen gift's amount is sent; with
        // neither, a toast asks for a gift and nothing is sent.
        if(PhoneUtils.checkIsNotNull(et_cola_fruit.getText().toString())){
            paramsGift.put("coke_coin", et_cola_fruit.getText().toString());
            num=et_cola_fruit.getText().toString();
        }else if(giftAdapter.getGiftEntity()==null){
            PhoneUtils.showCustomToast(mContext, "请选择礼物");
            return;
        }else{
            paramsGift.put("coke_coin",giftAdapter.getGiftEntity().getCoke_coin());
            num=giftAdapter.getGiftEntity().getCoke_coin();
        }
        // Added after the amount is chosen, so an early return skips the whole request.
        paramsGift.put("giftAskId", getGiftAskId());
        EasyHttp.post("gift/mansend")
                .params(paramsGift).execute(new CustomCallBack<String>(mContext) {
            @Override
            public void onPostSuccess(String s) {
                // The listener fires before the response is parsed, so it runs even if building
                // the IM message fails.
                if(sendSuccessListener!=null)sendSuccessListener.onSendSuccess();
                else{
                    MyLog.d("alex","sendSuccessListener=null");
                }
                // The response body is parsed as the created record, and its from_uid, to_uid and
                // id go into the message along with the amount.
                SendAskGiftEntity askEntity=GsonUtils.fromJson(s,SendAskGiftEntity.class);
                MeetSendGiftMessage meetSendGiftMessage = MeetSendGiftMessage.obtain(askEntity.getFrom_uid(),askEntity.getTo_uid(),askEntity.getId(),num);
                // Sent to targetId as a private conversation with a push text. Both callbacks are
                // empty, so a failed IM send leaves no trace here.
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, meetSendGiftMessage, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                });

            }
        });
    }

    /**
     * Replaces any previous listener, and passing null turns the success notification back into a
     * log line.
     */
    public void setOnSuccessListener(SendSuccessListener sendSuccessListener){
        this.sendSuccessListener=sendSuccessListener;
    }

}
