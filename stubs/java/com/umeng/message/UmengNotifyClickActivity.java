// Stand-in for Umeng push's UmengNotifyClickActivity (the SDK cannot run on a JVM): the Activity a push
// notification opens. onCreate hands the Intent it was opened with to onMessage(Intent), which the app's
// MipushActivity overrides (the push payload is in the Intent's "body" extra).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    /** Called with the Intent this screen was opened with. */
    public void onMessage(Intent intent) {
    }
}
