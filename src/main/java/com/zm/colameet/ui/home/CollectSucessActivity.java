/*
 * Shows the current user's picture from UserHelper next to another user's picture, taking that
 * user's id, name and profile strings from the launching intent. initViews copies the extras into
 * fields and fills the views, and onClick later reads those same fields. One button closes the
 * screen, and the other opens a private RongIM conversation with the user, passing the profile
 * strings along in a Bundle. initViews dereferences the bound views, so binding must already be
 * done when it runs.
 */
package com.zm.colameet.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class CollectSucessActivity extends BaseActivity {
    @BindView(R.id.tv_top)
    TextView tvTop;
    private String name;
    @BindView(R.id.img_header1)
    ShapeImageView imgHeader1;
    @BindView(R.id.img_header2)
    ShapeImageView imgHeader2;
    @BindView(R.id.tv_cotinue)
    TextView tvCotinue;
    @BindView(R.id.tv_add_pic)
    SuperTextView tvAddPic;
    /**
     * These are copied from the intent in initViews and read again in onClick. A missing extra
     * stays null.
     */
    private String id;
    private String head;
    private String age;
    private String adress;
    private String job;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_collect_sucess;
    }

    @Override
    protected void initViews() {
        id = getIntent().getStringExtra("user_id");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        age = getIntent().getStringExtra("age");
        adress = getIntent().getStringExtra("adress");
        job = getIntent().getStringExtra("job");
        // A missing "name" extra is concatenated as the literal text null.
        tvTop.setText("你和" + name + "相互喜欢了对方");
        // The first header loads the current user's picture and the second loads the "head" URL
        // from the intent. Both calls pass the launcher icon resource and a CenterCrop transform.
        ImageLoaderV4.getInstance().displayImageByNet(this, UserHelper.getInstance().getUserPic(), imgHeader1, R.mipmap.ic_launcher, new CenterCrop());
        ImageLoaderV4.getInstance().displayImageByNet(this, head, imgHeader2, R.mipmap.ic_launcher, new CenterCrop());

    }

    @Override
    protected void updateViews() {

    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    @OnClick({R.id.tv_cotinue, R.id.tv_add_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cotinue:
                finish();
                break;
            case R.id.tv_add_pic:
                // The conversation opens with id as its target and name as its title. The Bundle
                // sets type to "1" and forwards the profile strings, and putString accepts null
                // values. finish is not called on this branch, so the activity stays underneath
                // the chat.
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("head", head);
                bundle.putString("age", age);
                bundle.putString("adress", adress);
                bundle.putString("job", job);
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, id, name, bundle);

            break;

        }
    }
}
