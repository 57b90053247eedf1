/*
 * Stand-in for the plugin app's account page, com.evvanor.plugin.app.AccountActivity (a separate
 * app, not part of this project). A plain screen that shows what DalvotorSdkImpl.showAccountView
 * asked for: the page (page_index), the view to open there (open_view), the orientation
 * (isLands) and the extra data (extend).
 */
package com.evvanor.plugin.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class AccountActivity extends Activity {

    public TextView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageView = new TextView(this);
        pageView.setText("账号中心\npage_index: " + intent.getIntExtra("page_index", 0)
                + "\nopen_view: " + intent.getIntExtra("open_view", 0)
                + "\nisLands: " + intent.getBooleanExtra("isLands", false)
                + "\nextend: " + intent.getStringExtra("extend"));
        setContentView(pageView);
    }
}
