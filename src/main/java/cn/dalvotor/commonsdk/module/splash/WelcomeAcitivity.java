package cn.dalvotor.commonsdk.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import qxyx.log.Logger2;
import qxyx.sdk.SdkProvider;

/**
 * Logo screen. The SDK's initWelcomeActivity shows the logo through showWelcomeLayout and calls
 * back when its fade ends; then the game's activity named in the meta-data
 * DALVOTOR_MAIN_ACTIVITY is opened and this screen finishes.
 */
public class WelcomeAcitivity extends Activity {

    public ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        logoView = new ImageView(this);
        // Hidden until showWelcomeLayout, since without a logo the SDK never calls it.
        logoView.setVisibility(View.INVISIBLE);
        root.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        SdkProvider.getSdkManager(this).initWelcomeActivity(this, new DALVOTORCallback() {
            @Override
            public void onSuccess(Object o) {
                startGameActivity();
            }
        });
    }

    /**
     * Shows the logo (drawable dalvotor_splash) and runs the fade; the animation's own listener
     * moves on.
     */
    public void showWelcomeLayout(Animation animation) {
        logoView.setImageResource(getResources().getIdentifier("dalvotor_splash", "drawable", getPackageName()));
        logoView.setVisibility(View.VISIBLE);
        logoView.startAnimation(animation);
    }

    /**
     * Opens the game's activity from the meta-data DALVOTOR_MAIN_ACTIVITY and finishes.
     */
    public void startGameActivity() {
        String mainActivity = PhoneInfoUtil.getMetaData(this, "DALVOTOR_MAIN_ACTIVITY");
        Logger2.log("WelcomeAcitivity open " + mainActivity);
        if (!TextUtils.isEmpty(mainActivity)) {
            Intent intent = new Intent();
            intent.setClassName(this, mainActivity);
            startActivity(intent);
        }
        finish();
    }
}
