/*
 * Two startup network checks that report through listener callbacks. checkUpdate sends the
 * previously stored version to the update endpoint and keeps the installed version and the
 * server's app name in SPUtils preferences. It reports success, with h5Url set, only when an app
 * name stored earlier differs from the one now returned. verifyAuthor either fills AppConfig with
 * fixed values when offlineMode is on, or fetches an Author record and copies its URL, app id and
 * log flag into AppConfig when its code is 1.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kyzh.sdk2.beans.Author;
import com.kyzh.sdk2.beans.UpDataBean;
import com.kyzh.sdk2.listener.BooleanListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.sdk.core.base.AppConfig;
import app.sdk.core.net.ApiEndpoints;
import app.sdk.core.net.ApiFactory;
import app.sdk.core.net.AuthorApi;

public class UpdateChecker {

    /**
     * When true, verifyAuthor makes no request and reports success with built-in configuration.
     */
    public static boolean offlineMode = false;

    /**
     * Written only on checkUpdate's success path; otherwise it keeps its last value, initially
     * empty.
     */
    public static String h5Url = "";

    /**
     * 获取应用程序版本号
     */
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays empty, and is returned empty, when the package lookup fails.
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // API 28 and above read the long version code, older releases the int versionCode;
            // either way the number becomes decimal text, e.g. 42 gives "42".
            version = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() + "" : packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final Context context, final InitListener listener) {
        final String version = getAppVersion(context);
        final SPUtils utils = new SPUtils(context);
        // The stored version, not the current one, goes into the request; the current one is
        // compared and saved only once the response arrives.
        final String oldV = utils.getString(SPUtils.KYZH_VERSION, "");
        ApiFactory.getApi().checkUpdate(ApiEndpoints.UPDATE_URL, AppConfig.appId, AppConfig.appKey, oldV).enqueue(new Callback<UpDataBean>() {
            @Override
            public void onFailure(Call<UpDataBean> call, Throwable t) {
                listener.error();
            }

            @Override
            public void onResponse(Call<UpDataBean> call, Response<UpDataBean> response) {
                // Retrofit gives no body for a non-2xx status, so that case reports error() just
                // like a transport failure.
                if (response.body() == null) {
                    listener.error();
                } else {
                    // KYZH_VERSION keeps the installed version. An install with a different
                    // version clears the stored name once, so this response becomes its baseline.
                    if (TextUtils.isEmpty(oldV)) {
                        utils.putString(SPUtils.KYZH_VERSION, version);
                    } else {
                        if (!TextUtils.equals(version, oldV)) {
                            utils.putString(SPUtils.KYZH_VERSION, version);
                            utils.putString(SPUtils.KYZH_APPNAME, "");
                        }
                    }
                    String appName = utils.getString(SPUtils.KYZH_APPNAME, "");
                    // With no stored name (first run, or first run after a version change) the
                    // server's name becomes the baseline and error() is reported.
                    if (TextUtils.isEmpty(appName)) {
                        utils.putString(SPUtils.KYZH_APPNAME, response.body().app_name);
                        listener.error();
                    } else {
                        // The stored name is not replaced here, so later runs keep succeeding
                        // while the names differ, e.g. stored "A" and returned "B"; identical
                        // names report error().
                        if (!TextUtils.equals(appName, response.body().app_name)) {
                            h5Url = response.body().aurl_h5;
                            listener.success();
                        } else {
                            listener.error();
                        }
                    }
                }
            }
        });
    }

    /**
     * 校验数据库
     */
    public static void verifyAuthor(final BooleanListener listener) {
        // No request is made here; the loading dialog is still dismissed, as on every other path,
        // and the listener is called once.
        if (offlineMode) {
            AppConfig.baseUrl = "http://api.game.example/";
            AppConfig.androidAppId = "com.example.app";
            DialogUtils.dismissLoadingDialog();
            listener.result(true);
        } else {
            // A new client and Retrofit instance are built on every call, with 60-second connect,
            // read and write timeouts.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://db.game.example/")
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofit.create(AuthorApi.class).getAuthor(AppConfig.authorKey).enqueue(new Callback<Author>() {
                @Override
                public void onFailure(Call<Author> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    listener.result(false);
                }

                @Override
                public void onResponse(Call<Author> call, Response<Author> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        listener.result(false);
                    } else {
                        Author author = response.body();
                        // Only code 1 is accepted; any other code, or a missing body, leaves
                        // AppConfig unchanged and reports false.
                        if (author.code == 1) {
                            AppConfig.baseUrl = author.url;
                            AppConfig.androidAppId = author.app_android;
                            AppConfig.androidLog = author.android_log;
                            listener.result(true);
                        } else {
                            listener.result(false);
                        }
                    }
                }
            });
        }
    }
}
