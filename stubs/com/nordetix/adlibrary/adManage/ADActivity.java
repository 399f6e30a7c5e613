// Stand-in for the ad mediation library's ADActivity (com.nordetix.adlibrary.adManage), whose module
// is not part of this code: the full-screen ad screen. Ads never fill here, so ADManager never
// starts it; started anyway, it shows the empty ad frame until closed.
package com.nordetix.adlibrary.adManage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nordetix.adlibrary.R;

public class ADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admob_full_screen);
        findViewById(R.id.tv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
