/*
 * Singleton facade that forwards application hooks, activity lifecycle, login, payment, role
 * reports and exit calls to the CommonSdkManger fetched in the constructor. Both init variants
 * route results through one shared CommonSdkCallBack, which relays each result to the game's
 * QxSdkCallBack. Init and login results also drive app-game handling. After init, the
 * DALVOTOR_CLIENTTYPE meta-data decides app-game mode and may log in automatically. After login,
 * the guid in the login message is cached for the next start. getInstance must run before any
 * forwarding method, because the constructor is what sets oldInstance.
 */
package com.evvanor.game.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.CommonSdkManger;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;
import cn.dalvotor.commonsdk.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.GameConfig;
import qxyx.log.Logger2;

/**
 * QxSDK java业务类 oldInstance内为旧SDK框架，此处为所有方法中转，方便管理
 *
 */
public class QxSDK {

	/**
	 * Created on first use by the synchronized getInstance and kept for the life of the process.
	 */
	public static QxSDK instance;
	/**
	 * Static and never reset, so the first activity and QxSdkCallBack passed to an init call stay
	 * captured for every later result.
	 */
	public static CommonSdkCallBack sdkCallBack;

	// 老插件支持
	public static CommonSdkManger oldInstance;

	/**
	 * 构造方法
	 */
	public QxSDK() {
		// Every forwarding method in this class dereferences this static field, so it is set here
		// and not lazily.
		oldInstance = CommonSdkManger.getInstance();
	}

	/**
	 * 单例初始化
	 *
	 * @return
	 */
	public static synchronized QxSDK getInstance() {
		if (null == instance) {
			instance = new QxSDK();
		}
		return instance;
	}

	// -----------接口分割线---------------------

	/**
	 * Application的OnCreate方法中调用
	 * 
	 * @param application
	 */
	public void applicationOnCreate(Application application) {
		oldInstance.initGamesApi(application);
	}

	/**
	 * Application的attachBaseContext方法中调用
	 * 
	 * @param base
	 */
	public void applicationAttachBaseContext(Context base) {
		oldInstance.attachBaseContext(base);
	}

	/**
	 * 接口回调统一设置（仅首次设置的回调生效）
	 * 
	 * @param mQxSdkCallBack
	 * @return
	 */
	private CommonSdkCallBack setCommonCallBack(final Activity context, final QxSdkCallBack mQxSdkCallBack) {

		// This null check is why only the first callback counts. A second init with a different
		// QxSdkCallBack or activity still gets the first wrapper back.
		if (null == sdkCallBack) {
			sdkCallBack = new CommonSdkCallBack() {
				@Override
				public void initOnFinish(String message, int code) {
					// App-game checks run before the game hears of init, so an automatic login can
					// already be started when initOnFinish reaches the game.
					appGameExecute(context, 0, null);
					if (null != mQxSdkCallBack) {
						mQxSdkCallBack.initOnFinish(message, code);
					}
				}

				@Override
				public void loginOnFinish(String message, int code) {
					// The login message goes to appGameExecute as JSON text, from which type 1
					// reads the "guid" field.
					appGameExecute(context, 1, message);
					if (null != mQxSdkCallBack) {
						mQxSdkCallBack.loginOnFinish(message, code);
					}
				}

				@Override
				public void ReloginOnFinish(String message, int code) {
					Logger2.log("有进来？");
					if (null != mQxSdkCallBack) {
						mQxSdkCallBack.ReloginOnFinish(message, code);
					}
				}

				@Override
				public void logoutOnFinish(String message, int code) {
					if (null != mQxSdkCallBack) {
						mQxSdkCallBack.logoutOnFinish(message, code);
					}
				}

				@Override
				public void chargeOnFinish(String message, int code) {
					if (null != mQxSdkCallBack) {
						mQxSdkCallBack.chargeOnFinish(message, code);
					}
				}

				@Override
				public void realNameOnFinish(int code) {

				}

				@Override
				public void getAdultOnFinish(String payment, int userAge) {

				}

				@Override
				public void exitViewOnFinish(String message, int code) {
					if (null != mQxSdkCallBack) {
						mQxSdkCallBack.exitViewOnFinish(message, code);
					}
				}
			};
		}

		return sdkCallBack;
	}

	// -----------接口为原version方法---------------------
	/**
	 * 游戏SDK初始化方法(宽松模式权限申请)
	 *
	 * @param context
	 * @param clientInfo
	 * @param mQxSdkCallBack
	 */
	public void init(Activity context, CommonSdkInitInfo clientInfo, QxSdkCallBack mQxSdkCallBack) {
		// The wrapper from setCommonCallBack is what the SDK reports through, so init results
		// reach the game only via it.
		oldInstance.initCommonSdk(context, clientInfo, setCommonCallBack(context, mQxSdkCallBack));
	}

	/**
	 * 游戏SDK初始化方法(严格模式权限申请)
	 *
	 * @param context
	 * @param clientInfo
	 * @param mQxSdkCallBack
	 */
	public void initNoPermission(Activity context, CommonSdkInitInfo clientInfo, QxSdkCallBack mQxSdkCallBack) {
		oldInstance.initNoPermissionCommonSdk(context, clientInfo, setCommonCallBack(context, mQxSdkCallBack));
	}

	/**
	 * 游戏SDK初始化方法(宽松模式权限申请)，传入平台枚举参数
	 *
	 * @param context
	 * @param clientInfo
	 * @param mQxGameType
	 * @param mQxSdkCallBack
	 */
	public void init(Activity context, CommonSdkInitInfo clientInfo, QxGameType mQxGameType,
			QxSdkCallBack mQxSdkCallBack) {
		// The platform type is stored before delegating, so it is already set when the common init
		// runs.
		GameConfig.getInstance().setPlatformType(mQxGameType);

		init(context, clientInfo, mQxSdkCallBack);

	}

	/**
	 * 游戏登录方法
	 *
	 */
	public void login(Activity context) {
		oldInstance.showLoginView(context, null);
	}

	/**
	 * 游戏切换账号登陆方法
	 *
	 */
	public void reLogin(Activity context) {
		Logger.d("---切换账号登陆---");
		oldInstance.showReLogionView(context, null);
	}

	/**
	 * 游戏切换账号，注销当前账号
	 *
	 * @param context
	 */
	public void loginOut(Activity context) {
		Logger.d("---退出账号登陆---");
		oldInstance.logOut(context);
	}

	/**
	 * 客户端进行支付方法
	 *
	 * @param context
	 * @param commonSdkChargeInfo
	 */

	public void charge(Activity context, CommonSdkChargeInfo commonSdkChargeInfo) {
		// toString is called on the charge info, so a null argument throws here before reaching
		// the SDK.
		Logger2.log("commonSdkChargeInfo:" + commonSdkChargeInfo.toString());
		oldInstance.showChargeView(context, commonSdkChargeInfo);
	}

	/**
	 * 是否有退出界面
	 *
	 * @param context
	 * @return
	 */
	public boolean hasExitView(Context context) {
		return oldInstance.hasExitView(context);
	}

	/**
	 * 显示退出界面方法
	 *
	 * @param context
	 * @return
	 */
	public boolean showExitView(Activity context) {
		return oldInstance.ShowExitView(context);
	}

	/**
	 * 传入角色信息
	 *
	 * @param context
	 * @param commonSdkExtendData
	 * @param eventType
	 */

	public void setGameRoleInfo(Activity context, CommonSdkExtendData commonSdkExtendData, int eventType) {

		// Codes are compared with the instance fields below. For example, 0 sends a role-create
		// report and 2 a level-up report, while any value other than 0, 1 or 2 does nothing.
		if (eventType == RoleCreate) {// 角色创建
			Logger2.log("角色创建:" + commonSdkExtendData.toString());
			oldInstance.sendExtendDataRoleCreate(context, commonSdkExtendData);
		} else if (eventType == RoleLogin) {// 角色登录
			Logger2.log("角色登录:" + commonSdkExtendData.toString());
			oldInstance.sendExtendData(context, commonSdkExtendData);
		} else if (eventType == RoleLevelUp) {// 角色升级
			Logger2.log("角色升级:" + commonSdkExtendData.toString());
			oldInstance.sendExtendDataRoleLevelUpdate(context, commonSdkExtendData);
		}

	}

	/**
	 * 平台Activity的OnConfigurationChanged方法调用
	 * 
	 * @param commonSdkExtendData
	 */
	public void onConfigurationChanged(Configuration commonSdkExtendData) {
		oldInstance.onConfigurationChanged(commonSdkExtendData);
	}

	/**
	 * 平台Activity的onActivityResult方法调用
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		oldInstance.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 平台Activity的onRequestPermissionsResult方法调用
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		oldInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 平台Activity的onNewIntent方法调用
	 *
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {
		oldInstance.onNewIntent(intent);
	}

	/**
	 * 平台Activity的onDestroy方法调用
	 *
	 * @param context
	 */
	public void onDestroy(Activity context) {
		oldInstance.onDestroy(context);
	}

	/**
	 * 平台Activity的onRestart方法调用
	 *
	 * @param context
	 */
	public void onRestart(Activity context) {
		oldInstance.onRestart(context);
	}

	/**
	 * 平台Activity的onStop方法调用
	 *
	 * @param context
	 */
	public void onStop(Activity context) {
		oldInstance.onStop(context);
	}

	/**
	 * 平台Activity的onStart方法调用
	 *
	 * @param context
	 */
	public void onStart(Activity context) {
		oldInstance.onStart(context);
	}

	/**
	 * 平台Activity的onPause方法调用
	 *
	 * @param context
	 */
	public void onPause(Activity context) {
		// Pause and resume map to controlFlowView with false and true, not to same-named lifecycle
		// calls.
		oldInstance.controlFlowView(context, false);
	}

	/**
	 * 平台Activity的onResume方法调用
	 *
	 * @param context
	 */
	public void onResume(Activity context) {
		oldInstance.controlFlowView(context, true);
	}

	/**
	 * 平台Activity的onCreate方法调用
	 *
	 * @param context
	 */
	public void onCreate(Activity context) {

	}

	// type 0：初始化完成后检查联运游戏并自动登录；type 1：登录完成后缓存guid
	private void appGameExecute(Activity context, int type, String param) {
		// type 0 reads the DALVOTOR_CLIENTTYPE meta-data. Only "appGame" enables app-game mode, and
		// it logs in automatically when a guid is already cached.
		if (type == 0) {
			String value = PhoneInfoUtil.getMetaData(context, "DALVOTOR_CLIENTTYPE");
			// Exact, case-sensitive match; any other meta-data value leaves isAppGame false.
			if (value.equals("appGame")) {
				isAppGame = true;
				// Auto-login happens only when an earlier login in app-game mode cached a
				// non-empty guid.
				if (!TextUtils.isEmpty(SpUtils.getStringValue(context, appGameUserIdCacheKey))) {
					this.login(context);
				}
			}
		} else if (type == 1) {
			// Type 1 depends on type 0 having run first in this process, since that is the only
			// place isAppGame becomes true.
			if (!isAppGame) {
				return;
			}

			try {
				// Example: a param of {"guid":"a1"} stores "a1" under "qxyx_guid". If the field is
				// missing or the text is not JSON, a JSONException is printed and nothing is
				// cached.
				String guid = new JSONObject(param).getString("guid");
				if (!TextUtils.isEmpty(guid)) {
					SpUtils.setStringValue(context, appGameUserIdCacheKey, guid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Event codes accepted by setGameRoleInfo; they are instance fields, so callers read them
	 * through getInstance().
	 */
	public int RoleCreate = 0;
	public int RoleLogin = 1;
	public int RoleLevelUp = 2;
	/**
	 * Set only by appGameExecute type 0 and never cleared.
	 */
	public boolean isAppGame = false;
	/**
	 * SharedPreferences key under which the login guid is written and later checked for
	 * auto-login.
	 */
	public String appGameUserIdCacheKey = "qxyx_guid";

}
