/*
 * A dialog-styled screen where the user writes a short note and applies to the meeting given by
 * the "meettingId" extra. On creation it sizes its window and starts two independent requests
 * through CommonApiUtils: a config request fills the cola fruit cost text, and a user-info request
 * decides whether the cost panel and remaining balance are shown. Confirming posts the
 * application. On success, a non-empty note is also sent as a private IM text message to the
 * "user_id" extra, the result is set to OK and the screen closes.
 */
package com.zm.colameet.ui.meet;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.OtherConfigEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.MyLengthFilter;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RecommendSelfActivity extends AppCompatActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.ll_cola_fruit)
    LinearLayout llColaFruit;
    @BindView(R.id.tv_paid_num)
    TextView tvPaidNum;
    @BindView(R.id.tv_have_cola)
    TextView tvHaveCola;
    @BindView(R.id.tv_sure)
    SuperTextView tvSure;
    /**
     * Read from the launching intent and sent as the meettingId parameter of the apply request.
     */
    private String meettingId;
    /**
     * Two helper instances are kept because each is built with one listener: this one with a
     * user-info listener, commonApiUtils2 with a config listener.
     */
    private CommonApiUtils commonApiUtils;
    private CommonApiUtils commonApiUtils2;
    /**
     * Target id of the private IM conversation that receives the note after a successful
     * application, read from the intent's user_id extra.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_self);
        ButterKnife.bind(this);
        meettingId = getIntent().getStringExtra("meettingId");
        user_id = getIntent().getStringExtra("user_id");
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A fixed width from the margin_345 dimension and a wrap-content height give the window
        // its dialog-like size.
        params.width = (int) getResources().getDimension(R.dimen.margin_345);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Touches outside the window don't close it, so the close icon or a successful application
        // is the way out.
        this.setFinishOnTouchOutside(false);
        commonApiUtils = new CommonApiUtils(RecommendSelfActivity.this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                // Sex "1" shows the cost panel with the remaining balance. "2" and any other value
                // hide it with INVISIBLE, which keeps the panel's space in the layout.
                switch (userInfoEntity.getSex()) {
                    case "1":
                        //男
                        llColaFruit.setVisibility(View.VISIBLE);
                        tvHaveCola.setText("你当前还剩" + userInfoEntity.getCoke_fruit() + "颗可乐果");
                        break;
                    case "2":
                        //女
                        llColaFruit.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        llColaFruit.setVisibility(View.INVISIBLE);
                        break;
                }

            }
        });

        commonApiUtils2 = new CommonApiUtils(RecommendSelfActivity.this, new CommonApiUtils.ConfigListener() {
            @Override
            public void onConfigListener(OtherConfigEntity otherConfigEntity) {
                // The cost shown is the value of the MAN_APPLY_MEETTING_COST_COKE_FRUIT config
                // entry.
                tvPaidNum.setText("需支付" + otherConfigEntity.getMAN_APPLY_MEETTING_COST_COKE_FRUIT().getValue() + "颗可乐果");
            }
        });
        // The two requests don't depend on each other, and their callbacks write to different
        // views, so either may return first.
        commonApiUtils2.configApi();
        commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
        // The note length is capped at 100 by MyLengthFilter; how characters are counted is up to
        // that filter.
        etDes.setFilters(new InputFilter[]{new MyLengthFilter(100, this)});


    }

    /**
     * Both views share one handler that dispatches on the clicked view's id.
     */
    @OnClick({R.id.img_close, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_sure:
                applyApi();
                break;
        }
    }

    /**
     * Sends the note as typed, including an empty note, since nothing checks the text before
     * posting.
     */
    private void applyApi() {
        HttpParams params = new HttpParams();
        params.put("meettingId", meettingId);
        params.put("content", etDes.getText().toString());
        PostRequest request = EasyHttp.post("meetting/apply");
        request.params(params);
        // Only the success path is overridden here; the two flags passed to CustomCallBack
        // configure that base callback.
        request.execute(new CustomCallBack<String>(this, true, false) {
            @Override
            public void onPostSuccess(String entity) {
                PhoneUtils.showCustomToast(RecommendSelfActivity.this, "报名成功! 可至 \"我的约会\" 查看进度");
                // The text is read from the field again when the response arrives, so any edits
                // made while the request ran are what gets sent.
                if(!TextUtils.isEmpty(etDes.getText().toString())) {
                    TextMessage textMessage = TextMessage.obtain(etDes.getText().toString());
                    Message messages = Message.obtain(user_id, Conversation.ConversationType.PRIVATE, textMessage);
                    // Attaches the current user's cover path to the message as its extra.
                    messages.setExtra(UserHelper.getInstance().getUserInfos().getCoverPath());
                    Log.i("head333",textMessage.toString()+"333"+messages.getExtra());
                    // The note also serves as the push content; the push data and send callback
                    // are null, so the send result is not observed here.
                    RongIM.getInstance().sendMessage(messages, etDes.getText().toString(), null, (IRongCallback.ISendMessageCallback) null);
                }
                // RESULT_OK tells the launching screen that the application went through.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
