package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

/**
 * 渠道接口: what every channel implementation (and CommonSdkImpl in front of it) does.
 */
public interface CommonInterface {

    /**
     * Full init; implCallback gets the channel's login and pay results.
     */
    void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack, ImplCallback implCallback);

    void initNoPermission(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack);

    void login(Activity activity, CommonSdkLoginInfo loginInfo);

    void reLogin(Activity activity, CommonSdkLoginInfo loginInfo);

    void loginOut(Activity activity);

    void charge(Activity activity, CommonSdkChargeInfo chargeInfo);

    /**
     * A channel that makes its own order returns it; null means the SDK orders as usual.
     */
    ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity);

    boolean isNeedChargeSign();

    /**
     * 角色数据上报 (role login).
     */
    void submitExtendData(Activity activity, CommonSdkExtendData extendData);

    boolean hasExitView();

    boolean showExitView(Activity activity);

    boolean showPersonView(Activity activity);

    void controlFlow(Activity activity, boolean show);

    boolean getAdult(Activity activity);

    String getChannelID();

    String getUserId();

    String getVersionName();

    void setDebug(boolean isDebug);

    void DoRelease(Activity activity);
}
