/*
 * Application subclass that hands its base context to CommonSdkManger before attaching it, then
 * calls initGamesApi with itself before super.onCreate.
 */
package cn.dalvotor.commonsdk;

import android.app.Application;
import android.content.Context;

public class DalvotorSdkApplication extends Application {
   @Override
   public void attachBaseContext(Context context) {
      CommonSdkManger.getInstance().attachBaseContext(context);
      super.attachBaseContext(context);
   }

   @Override
   public void onCreate() {
      CommonSdkManger.getInstance().initGamesApi(this);
      super.onCreate();
   }
}
