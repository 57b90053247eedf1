/*
 * Implements ISdkManager as a facade that hands nearly every call to one CommonSdkImpl, which the
 * constructor creates, and adds a few checks of its own. getInstance lazily creates a shared
 * singleton that stores the first Activity and a Context. initCommonSdk sets both, and
 * initGamesApi sets the Context. Calls that get no Activity or Context of their own, such as
 * onActivityResult, onNewIntent and getUserAge, read these stored values, so an initializer has to
 * run first. Permission results that pass through are cached for later reads. Channel hooks run
 * only when the impl object also implements IChannelInterface.
 */
package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.api.IChannelInterface;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.module.gm.impl.GmPageActivity;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;

import qxyx.config.SdkVersion;
import util.ToastHelper;

public class CommonSdkMangerImpl implements ISdkManager {
   /**
    * Shared singleton. getInstance creates it under the class lock, but the field is public, so
    * code can also read or replace it directly.
    */
   public static CommonSdkMangerImpl instance;
   /**
    * The first Activity given to initCommonSdk; onActivityResult and onNewIntent forward this
    * stored Activity, not the caller's current one.
    */
   public Activity activity;
   /**
    * initCommonSdk sets this only while it is still null, but initGamesApi always overwrites it;
    * getUserAge and the channel-ID checks read it.
    */
   public Context context;
   public CommonSdkImpl impl;
   /**
    * Last request code seen by onRequestPermissionsResult; it stays 0 until that method first
    * runs.
    */
   public int requestCode;
   /**
    * Last grant results from onRequestPermissionsResult; null until that method first runs.
    */
   public int[] grantResults;

   public CommonSdkMangerImpl() {
      // A new object's field is always null here, so every instance, the singleton included,
      // builds its own CommonSdkImpl.
      if (this.impl == null) {
         this.impl = new CommonSdkImpl();
      }

   }

   /**
    * Synchronized so two threads calling this together can't each build a separate instance.
    */
   public static synchronized CommonSdkMangerImpl getInstance() {
      if (instance == null) {
         instance = new CommonSdkMangerImpl();
      }

      return instance;
   }

   @Override
   public void applyForPermission(Activity activity, String[] permissions, CommonSdkPermissionCallBack callBack) {
   }

   @Override
   public void clearActivate(Activity activity) {
      this.impl.clearActivate(activity);
   }

   @Override
   public void controlFlowView(Activity activity, boolean visible) {
      // impl is told the new visibility first; then a visible view is also forwarded as onResume
      // and a hidden one as onPause.
      this.impl.controlFlow(activity, visible);
      if (visible) {
         Log.i("commonsdk", "onResume");
         this.onResume(activity);
      } else {
         Log.i("commonsdk", "onPause");
         this.onPause(activity);
      }

   }

   @Override
   public String getCurrentCommonSdkVersionName() {
      return SdkVersion.versionName;
   }

   @Override
   public String getCurrentUserId(Activity activity) {
      // The user ID from the shared login info wins; when it is null or empty, the ID held by impl
      // is returned instead.
      String userId = CommonBackLoginInfo.getInstance().userId;
      return TextUtils.isEmpty(userId)?this.impl.getUserId():userId;
   }

   @Override
   public String getCurrentVersionName() {
      return CommonSdkImpl.VersionName;
   }

   @Override
   public String getKKKChanleId(Context context) {
      return PhoneInfoUtil.getKKKChanleId(context);
   }

   public int[] getMgrantResults() {
      return this.grantResults;
   }

   @Override
   public String getOrderId() {
      return this.impl.getOrderId();
   }

   @Override
   public int getPlatformChanleId(Context context) {
      return PhoneInfoUtil.getplatformChanleId(context);
   }

   @Override
   public String getPlatformChannelName() {
      // A null or empty channel ID is reported as "dalvotor".
      return TextUtils.isEmpty(this.impl.getChannelID())?"dalvotor":this.impl.getChannelID();
   }

   public int getRequestCode() {
      return this.requestCode;
   }

   @Override
   public int getUserAge() {
      // Reads the channel ID from the stored context, so an initializer must have run first; an ID
      // of 0 gives 18, and any other ID gives 0.
      return PhoneInfoUtil.getplatformChanleId(this.context) == 0?18:0;
   }

   @Override
   public void getVipGrade(DALVOTORCallback callback) {
      PhoneInfoUtil.getplatformChanleId(this.context);
   }

   @Override
   public void go2SwitchEnvironment(Activity activity) {
      this.impl.go2SwitchEnvironment(activity);
   }

   @Override
   public void goToSetting(Activity activity) {
      this.impl.goToSetting(activity);
   }

   @Override
   public boolean hasExitView(Context context) {
      return this.impl.hasExitView();
   }

   @Override
   public void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
      // Only the first Activity is kept. A later init with another Activity still reaches impl but
      // doesn't replace the stored references.
      if (this.context == null) {
         this.context = activity;
      }

      if (this.activity == null) {
         this.activity = activity;
      }

      if (this.impl == null) {
         Logger.d("mImpl == null");
      }

      // The constructor always sets impl, so the check above only logs; the fourth argument goes
      // to impl as null.
      this.impl.init(activity, info, callBack, null);
   }

   @Override
   public void initGamesApi(Application application) {
      // Replaces any Activity context stored by initCommonSdk with the Application, which then
      // serves later channel-ID lookups.
      this.context = application;
      this.impl.initGamesApi(application);
   }

   @Override
   public void initNoPermissionCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
      this.impl.initNoPermission(activity, info, callBack);
   }

   @Override
   public void initPluginInAppcation(Application application, Context context) {
      this.impl.initPluginInAppcation(application, context);
   }

   @Override
   public void initPluginInAppcation(Context context) {
      this.impl.initPluginInAppcation(context);
   }

   @Override
   public void initWelcomeActivity(Activity activity, DALVOTORCallback callback) {
      Logger.d("initWelcomeActivity");
      this.impl.initWelcomeActivity(activity, callback);
   }

   @Override
   public void logOut(Activity activity) {
      this.impl.loginOut(activity);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.i("commonsdk", "onActivityResult");
      // Passes the stored Activity, which is null if initCommonSdk hasn't run yet.
      this.impl.onActivityResult(this.activity, requestCode, resultCode, data);
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      if (PhoneInfoUtil.getplatformChanleId(this.context) == 203) {
         this.impl.onConfigurationChanged(configuration);
         return;
      }

      this.impl.onConfigurationChanged(configuration);
   }

   @Override
   public void onDestroy(Activity activity) {
      System.out.println("*********释放接口调用*******");
      // The release log line prints even for a null activity, but only a non-null one reaches
      // DoRelease.
      if (activity == null) {
         return;
      }

      this.impl.DoRelease(activity);
   }

   @Override
   public void onNewIntent(Intent intent) {
      this.impl.onNewIntent(this.activity, intent);
   }

   @Override
   public void onPause(Activity activity) {
      this.impl.onPause(activity);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // impl handles the result before the code and grant array are cached for getRequestCode and
      // getMgrantResults.
      this.impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
      this.setRequestCode(requestCode);
      this.setMgrantResults(grantResults);
   }

   @Override
   public void onRestart(Activity activity) {
      this.impl.onRestart(activity);
   }

   @Override
   public void onResume(Activity activity) {
      this.impl.onResume(activity);
   }

   @Override
   public void onStart(Activity activity) {
      this.impl.onStart(activity);
   }

   @Override
   public void onStop(Activity activity) {
      this.impl.onStop(activity);
   }

   @Override
   public void onWindowFocusChanged() {
      // Does nothing unless impl also implements IChannelInterface.
      if (this.impl instanceof IChannelInterface) {
         ((IChannelInterface)this.impl).onWindowFocusChanged();
      }

   }

   @Override
   public void openGmPage(Context context, String url) {
      // A null context makes this a silent no-op, and an empty or null URL only shows a toast.
      if (context != null) {
         if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast(context, "url为空");
         } else {
            Intent intent = new Intent();
            intent.setClass(context, GmPageActivity.class);
            // Asks the package manager whether the activity is declared first, so a missing
            // manifest entry gives a toast rather than an ActivityNotFoundException from
            // startActivity.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
               ToastHelper.showToast(context, "GmPageActivity未配置");
            } else {
               // The page receives the URL under the "gm_url" extra.
               intent.putExtra("gm_url", url);
               context.startActivity(intent);
            }
         }
      }
   }

   @Override
   public void openImmersive() {
   }

   @Override
   public void postGiftCode(String giftCode) {
      if (PhoneInfoUtil.getplatformChanleId(this.context) == 120 && !TextUtils.isEmpty(giftCode)) {
         ;
      }

   }

   @Override
   public void sendExtendData(final Activity activity, CommonSdkExtendData data) {
      Log.d("commonsdk", "****角色进入统计接口**");
      // data must be non-null. Both user money and VIP level must be non-empty for impl to get the
      // data; otherwise the call drops the data.
      if (!TextUtils.isEmpty(data.getUserMoney()) && !TextUtils.isEmpty(data.getVipLevel())) {
         this.impl.submitExtendData(activity, data);
      } else {
         // The warning is posted through runOnUiThread, so the toast is shown on the UI thread
         // even when the caller is on a background thread.
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ToastHelper.showToast(activity, "缺少必要参数，请参考运营统计接口文档");
            }
         });
      }
   }

   @Override
   public void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData data) {
      Log.d("commonsdk", "****角色创建统计接口**");
      this.impl.sendExtendDataRoleCreate(activity, data);
   }

   @Override
   public void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData data) {
      Log.d("commonsdk", "****角色信息统计接口**");
   }

   @Override
   public void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData data) {
      Log.d("commonsdk", "****角色升级统计接口**");
      this.impl.sendExtendDataRoleLevelUpdate(activity, data);
   }

   @Override
   public void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData data) {
      Log.d("commonsdk", "****角色信息统计接口**");
   }

   @Override
   public void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData data) {
      Log.d("commonsdk", "****角色信息统计接口**");
   }

   public void setMgrantResults(int[] grantResults) {
      this.grantResults = grantResults;
   }

   public void setRequestCode(int requestCode) {
      this.requestCode = requestCode;
   }

   @Override
   public void share(String shareTitle, String shareContent) {
      this.impl.share(shareTitle, shareContent);
   }

   @Override
   public boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
      return this.impl.shouldShowRequestPermissionRationaleCompat(activity, permission);
   }

   @Override
   public void showChargeView(Activity activity, CommonSdkChargeInfo info) {
      if (info.getDes() != null) {
         System.out.println(info.getDes());
      }

      if (info.getProductId() != null) {
         System.out.println(info.getProductId());
      }

      // Copies the caller's callback info into callBackInfoCP and blanks callBackInfo before
      // charging; info and its callback info must be non-null, or the String constructor throws.
      info.setCallBackInfoCP(new String(info.getCallBackInfo()));
      info.setCallBackInfo("");
      this.impl.charge(activity, info);
   }

   @Override
   public boolean showExitView(Activity activity) {
      return this.impl.showExitView(activity);
   }

   @Override
   public void showLoginView(Activity activity, CommonSdkLoginInfo info) {
      Log.i("qxyx", "showLoginView");
      this.impl.login(activity, info);
   }

   public boolean showPersonView(Activity activity) {
      return this.impl.showPersonView(activity);
   }

   @Override
   public void showReLoginBefore(Activity activity) {
      // As with the other channel hooks, this is skipped unless impl implements IChannelInterface.
      if (this.impl instanceof IChannelInterface) {
         ((IChannelInterface)this.impl).showReLoginBefore(activity);
      }

   }

   @Override
   public void showReLogionView(Activity activity, CommonSdkLoginInfo info) {
      Log.i("commonsdk", "showReLogionView");
      this.impl.reLogin(activity, info);
   }

   @Override
   public void showRealNameActivity(Activity activity, CommonSdkRealNameCallBack callBack) {
      this.impl.showRealNameActivity(activity, callBack);
   }

   @Override
   public void startAdvert(Activity activity) {
      this.impl.startAdvert(activity);
   }

   @Override
   public void sysUserId(String userId) {
      this.impl.sysUserId(userId);
   }

   @Override
   public void updateApk(Context context, boolean force, Handler handler) {
      Log.d("commonsdk", "****升级apk接口**");
      // Only an impl that implements IChannelInterface receives the update request, along with the
      // force flag and handler.
      if (this.impl instanceof IChannelInterface) {
         ((IChannelInterface)this.impl).updateApk(context, force, handler);
      }

      this.getPlatformChanleId(context);
   }
}
