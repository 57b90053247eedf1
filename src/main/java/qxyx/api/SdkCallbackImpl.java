/*
 * Receives callbacks from the common SDK layer and routes each one to a helper. Login results go
 * through ResultNotify, payment notices run OrderManager.handleOrder on a new thread, and
 * pay-method, order-creation and token-refresh calls go to the ApiClient for the stored activity.
 * The activity, the channel ID source and the game callback are set once in the constructor and
 * read by the handlers. The constructor also replaces the static OrderManager.payCallback, so
 * OrderManager holds the dispatcher of the most recently constructed instance.
 */
package qxyx.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.IPayNotifyBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.user.ResultNotify;
import cn.dalvotor.commonsdk.util.Logger;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.game.base.callback.ApiCallback;

import java.util.HashMap;

import org.json.JSONObject;

import qxyx.advert.AdvertDispatcher;
import app.order.OrderManager;

/**
 * 接口实现类
 */
public class SdkCallbackImpl implements ImplCallback {

	public Activity activity;

	public CommonInterface commonInterface;
	public CommonSdkCallBack callBack;


	public SdkCallbackImpl(Activity activity, CommonSdkCallBack callBack,
						   CommonInterface commonInterface,AdvertDispatcher advertDispatcher) {

		this.activity = activity;
		this.commonInterface = commonInterface;
		this.callBack = callBack;
		// This field is static and shared across instances: each construction overwrites the
		// dispatcher left by the previous one.
		OrderManager.payCallback = advertDispatcher;
	}

	/**
	 * SDK初始化完成后执行
	 * 
	 */
	@Override
	public void onInit(String msg, HashMap<String, String> infoMap) {
	    
	}

	/**
	 * Common登陆成功后，执行
	 */
	@Override
	public void onLoginSuccess(String userId, String sessionId,
			JSONObject sreverParamJson, String falgString, Handler handler) {
		Logger.d("实现类回调发送登录--");

		// The map is filled by putUserLoginInfo and then handed to userLoginVerify, so the two
		// calls must stay in this order.
		final HashMap<String, String> resMap = new HashMap<String, String>(); 
        //登录验证
		ResultNotify.putUserLoginInfo(activity, userId, sessionId,
				commonInterface.getChannelID(), sreverParamJson,
				resMap);
		// The flag decides the change-user state: null means a normal login, "1" marks a switched
		// account, and any other value, e.g. "0", returns before verification runs.
		if (falgString == null) {
			CommonBackLoginInfo.getInstance().isChangeUser = false;
		} else if (falgString.equals("1")) {
			CommonBackLoginInfo.getInstance().isChangeUser = true;
		} else {
			return;
		}
		ResultNotify.userLoginVerify(activity, commonInterface.getChannelID(), resMap, handler, callBack,commonInterface);
	}

	/**
	 * Common登陆失败后，执行
	 */
	@Override
	public void onLoginFail(int error) {
		ResultNotify.ShowLoginFail(activity, callBack, error);
	}


	/**
	 * Common支付成功或者支付失败后，执行
	 * 
	 * @param state
	 */
	@Override
	public void onPayFinish(int state) {
		ResultNotify.showPayResult(callBack, state);
	}

	/**
	 * Common游戏支付通知
	 * @param resultJson
	 */
	@Override
	public void noticeOrder(JSONObject resultJson){
		// A null notice is dropped without starting a thread.
		if(resultJson==null){
			return;
		}
		// Looper.prepare gives this worker thread a Looper so code run on it can create a Handler.
		// Looper.loop then runs what the notice posted there, and the thread ends.
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.d("notice order to service...");
				Looper.prepare();
				OrderManager.handleOrder(activity, commonInterface.getChannelID(), resultJson);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		t.start();
	}

	@Override
	public void noticeOrder(final JSONObject resultJson, final IPayNotifyBack notifyBack) {
		if (resultJson == null) {
			return;
		}
		// The order result is passed to notifyBack before Looper.loop runs what was posted to this
		// thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.d("notice order to service...");
				Looper.prepare();
				// The value returned by handleOrder is what notifyBack receives, and it is
				// delivered on the worker thread, not the main thread.
				notifyBack.getNotifyResult(OrderManager.handleOrder(activity, commonInterface.getChannelID(), resultJson));
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		t.start();
	}

	@Override
	public ResultInfo getPayMethod(String sdkId, HashMap<String, String> paramMap) {
		// sdkId is not used; only paramMap reaches ApiClient.
		return ApiClient.getInstance(activity).getPayMethod(paramMap);
	}

	@Override
	public ResultInfo getOrderId(JSONObject serverJsonObject, CommonSdkChargeInfo orderInfo) {
		return ApiClient.getInstance(activity).orderCreate(orderInfo, serverJsonObject);
	}

	@Override
	public void refreshToken(HashMap<String, String> paramMap) {
		// The refresh is sent with a callback that ignores both outcomes, so callers get no result
		// from this method.
		ApiClient.getInstance(activity).refreshToken(paramMap, new ApiCallback() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailure(String msg, int code) {
			}
		});
	}

}
