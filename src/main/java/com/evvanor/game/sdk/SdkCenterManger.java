/*
 * Singleton that wraps a DalvotorSdkImpl made in the constructor and forwards init, login,
 * payment, role reports, exit, floating view and account-view calls to it. Beyond forwarding, it
 * keeps the activity and init info from init, a debuggable flag passed to account views, and one
 * current BaseDialog shared by the two payment-check dialogs. Opening either dialog first
 * dismisses the one already held. Dialog buttons run listeners supplied by the caller or open the
 * account view with fixed numeric arguments.
 */
package com.evvanor.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evvanor.framework.plugin.msg.sdk.model.GowaninitInfo;
import com.evvanor.framework.plugin.msg.sdk.model.PayInfo;
import com.evvanor.framework.plugin.msg.sdk.model.RoleData;
import com.evvanor.game.base.callback.ApiCallback;
import com.evvanor.game.sdk.api.AnimationCallBack;
import com.evvanor.game.sdk.api.ExitCallBack;

import qxyx.dialog.BaseDialog;
import app.plugin.DalvotorSdkImpl;

public class SdkCenterManger {

	// 静态对象
	public static SdkCenterManger instance;

	/**
	 * Created once per manager; every SDK call in this class goes through this object.
	 */
	public DalvotorSdkImpl sdkManager;
	public Activity activity;
	/**
	 * Shared by showChargeCheck and showChargeCheckRealName; each dismisses and clears it before
	 * deciding what to show.
	 */
	public BaseDialog currentDialog = null;

	public GowaninitInfo initInfo;
	/**
	 * Passed unchanged to every showAccountView call made here.
	 */
	public boolean debuggable;

	/**
	 * 构造方法
	 */
	public SdkCenterManger() {
		sdkManager = new DalvotorSdkImpl();
	}

	/**
	 * 单例初始化
	 *
	 * @return
	 */
	public static synchronized SdkCenterManger getInstance() {
		if (null == instance) {
			instance = new SdkCenterManger();
		}
		return instance;
	}

	/**
	 * App的attach中初始化插件
	 * 
	 * @param application
	 */
	public void initPluginInApplication(Context application) {
		// Attaches the context to sdkManager; onStop below detaches a context again.
		sdkManager.attachContext(application);
	}

	public void onStop(Context context) {
		sdkManager.detachContext(context);
	}

	public void init(Activity context, GowaninitInfo initInfo, ApiCallback callback) {
		// Activity and init info are kept on the manager before the SDK init runs.
		this.activity = context;
		this.initInfo = initInfo;
		sdkManager.init(context, initInfo, callback);
	}

	public void showloginView(Activity activity, ApiCallback callback) {
		sdkManager.showloginView(activity, callback);
	}

	public void showReloginView(Activity activity, ApiCallback callback) {
		sdkManager.showReLogionView(activity, callback);
	}

	public void loginOut(Activity activity) {
		sdkManager.showLogout(activity);
	}

	public void showChargeView(Activity activity, PayInfo info) {
		sdkManager.showChargeView(activity, info);
	}

	public void submitExtendDataRoleLogin(Activity activity, RoleData data) {
		sdkManager.reportRoleLogin(activity, data);
	}

	public void sendExtendDataRoleCreate(Activity activity, RoleData data) {
		sdkManager.reportRoleCreate(activity, data);
	}

	public void sendExtendDataRoleLevelUpdate(Activity activity) {
	}

	public void showExitView(Activity activity, ExitCallBack callBack) {
		sdkManager.showExitDialog(activity, callBack);
	}

	public void createFloatView(int[] memberCenterPicture) {
		sdkManager.createFloatView(memberCenterPicture);
	}

	public void setDebuggable(boolean isDebug) {
		sdkManager.setDebuggable(isDebug);
	}

	public void setReLoginCallBack(ApiCallback callBack) {
		sdkManager.requestVerify(callBack);
	}

	public void sdkChargeCheck(Activity context, int code, String message) {
		sdkManager.broadcastPayment(context, code, message);
	}

	public void animation(Activity context, final AnimationCallBack animationCallBack) {

	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void DoRelease(Activity context) {
		sdkManager.DoRelease(context);
	}

	public void showAccountView(Activity context) {
		// Opens with arguments 0, 0, whereas the payment-limit dialogs use 3, 0 and the real-name
		// dialog uses 3, 1.
		sdkManager.showAccountView(context, debuggable, 0, 0, null);
	}

	public void controlFlowView(Activity context, boolean isResume) {
		sdkManager.controlFlowView(context, isResume);
	}

	public void showChargeCheck(final Activity context, int type, int limitType, View.OnClickListener limitIncrease,
			View.OnClickListener continuePayment) {
		// Clearing happens before the type check, so a type of 0 or any unknown type just closes
		// an open dialog.
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		// Types: 1 shows a single-action dialog that opens the account view; 2 with limitType 0
		// shows two buttons wired to the caller's listeners; otherwise 2 behaves like 1's
		// over-limit case.
		if (type == 0) {
			return;
		}
		if (type == 1) {
			currentDialog = new BaseDialog(context);
			// limitType 0 asks the player to set a daily limit; any other value shows the
			// over-limit text with a close button.
			if (limitType == 0) {
				currentDialog.setTitleText("请设置每日充值限额");
				currentDialog.setContentText("根据国家政策要求,游戏账号充值前需对每日充值额度进行限定");
				currentDialog.setActionText("前往设置限额");
			} else {
				currentDialog.setTitleText("超过充值限额");
				currentDialog.setContentText("您的充值总金额已超过您设置的充值限制，建议前往设置中心进行限额修改");
				currentDialog.setActionText("调整充值限额");
				currentDialog.showCloseButton();
			}

			currentDialog.setActionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at click time, so if a later call replaced the dialog, the
					// newer one is dismissed.
					if (currentDialog != null) {
						currentDialog.dismiss();
					}
					sdkManager.showAccountView(context, debuggable, 3, 0, null);
				}
			});
			currentDialog.show();
		} else if (type == 2) {
			currentDialog = new BaseDialog(context);
			if (limitType == 0) {
				currentDialog.setTitleText("请设置每日充值限额");
				currentDialog.setContentText("根据国家政策要求,游戏账号充值前需对每日充值额度进行限定");
				currentDialog.setLeftRightText("继续充值", "前往设置");
				// The left button continues the payment and the right one goes to the limit settings.
				currentDialog.setLeftRightListeners(continuePayment, limitIncrease);
				currentDialog.showButtonLayout();
			} else {
				currentDialog.setTitleText("超过充值限额");
				currentDialog.setContentText("您的充值总金额已超过您设置的充值限制，建议前往设置中心进行限额修改");
				currentDialog.setActionText("调整限额设置");
				currentDialog.showCloseButton();
				currentDialog.setActionClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentDialog != null) {
							currentDialog.dismiss();
						}
						sdkManager.showAccountView(context, debuggable, 3, 0, null);
					}
				});
			}
			// A single show covers both limitType branches of type 2.
			currentDialog.show();
		}

	}

	public void showChargeCheckRealName(final Activity context, int realName, View.OnClickListener back,
			View.OnClickListener fill) {
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		// realName 1 opens a single-action dialog leading to the account view; 2 shows back and
		// fill buttons with the caller's listeners; other values show nothing.
		if (realName == 1) {
			currentDialog = new BaseDialog(context);
			currentDialog.setTitleText("请完善您的个人信息");
			currentDialog.setContentText("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
			currentDialog.setActionText("填写我的实名信息");
			currentDialog.setActionClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentDialog != null) {
						currentDialog.dismiss();
					}
					sdkManager.showAccountView(context, debuggable, 3, 1, null);
				}
			});
			currentDialog.show();
		}
		if (realName == 2) {
			currentDialog = new BaseDialog(context);
			currentDialog.setTitleText("请完善您的个人信息");
			currentDialog.setContentText("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
			currentDialog.showButtonLayout();
			currentDialog.setLeftRightText("返回游戏", "填写信息");
			currentDialog.setLeftRightListeners(back, fill);
			currentDialog.show();
		}

	}

	public void isRealName(Activity context, ApiCallback callBack) {

		// The bind-info result reaches the caller only through the callback; nothing is returned
		// here.
		sdkManager.requestBindInfo(context, callBack);
	}

	public void getUserAge(Activity context, ApiCallback callBack) {

		// The user-info request answers through the callback, with no value kept on this manager.
		sdkManager.requestUserInfo(context, callBack);

	}

}
