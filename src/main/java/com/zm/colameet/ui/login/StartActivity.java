/*
 * Shows the welcome screen with two buttons. One shared listener tells them apart by view id and
 * opens the login or the registration screen. This screen is not finished, so pressing back on
 * either screen returns here.
 */
package com.zm.colameet.ui.login;

import android.content.Intent;
import android.view.View;

import com.zm.colameet.R;
import com.zm.colameet.ui.BaseActivity;

/**
 * Welcome screen for a user who is not logged in: on to LoginActivity or RegisterActivity.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        setTranslucentImage();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two ids wired below are handled. Any other view does nothing.
                switch (view.getId()) {
                    case R.id.tv_login:
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        break;
                    case R.id.tv_register:
                        startActivity(new Intent(StartActivity.this, RegisterActivity.class));
                        break;
                }
            }
        };
        findViewById(R.id.tv_login).setOnClickListener(listener);
        findViewById(R.id.tv_register).setOnClickListener(listener);
    }

    @Override
    protected void updateViews() {

    }
}
