/*
 * Adapts the NZW game SDK to the IPlatformSdk interface. Each platform call stores its activity
 * and listener in fields, forwards to GameSdkManager.defaultSDK(), and turns the NZW result codes
 * from the asynchronous callbacks into this layer's codes. initPlatformSdk has to run first, since
 * it loads NZWGameData, creates the lifecycle object and registers the logout forwarding. Login
 * takes two steps: the NZW login, then a server check in loginCheck whose reply decides success.
 * Listener fields are read only when a callback fires, so a later call replaces the listener that
 * an earlier, still pending request reports to.
 */
package com.synotra.game.sdk.platform.nzw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nzwyx.game.sdk.CallBackListener;
import com.nzwyx.game.sdk.GameSdkManager;
import com.nzwyx.game.sdk.GameSdkSetting;
import com.nzwyx.game.sdk.SDKCallbackListenerNullException;
import com.synotra.game.common.TwitterRestClient;
import com.synotra.game.sdk.SDKCallBackListener;
import com.synotra.game.sdk.SboRanSdkSetting;
import com.synotra.game.sdk.data.bean.GameRoleInfo;
import com.synotra.game.sdk.platform.IPlatformSdk;
import com.synotra.game.sdk.platform.IPlatformSdkLifecycle;
import com.synotra.game.sdk.platform.PayData;
import com.synotra.game.sdk.platform.PlatformCallBackListener;
import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.synotra.game.sdk.util.SboRanApplicationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NZWGameSdkImpl implements IPlatformSdk {
	/**
	 * Used by pay, role reporting, the age check and logout. It is set by the init, login, pay and
	 * role calls, so it holds the activity from the most recent of them.
	 */
	private Activity mActivity;
	
	/**
	 * Must be non-null by the time the NZW init callback arrives, because that callback calls it
	 * without a check.
	 */
	private PlatformCallBackListener mInitPlatformCallBackListener;

	
	private PlatformCallBackListener mLoginPlatformCallBackListener;
	/**
	 * Set by setOnLogoutListener and checked for null before forwarding, so NZW logouts that
	 * happen before it is set are dropped.
	 */
	private SDKCallBackListener mLogOutPlatformCallBackListener;
	private PlatformCallBackListener mPayPlatformCallBackListener;
	/**
	 * Null until initPlatformSdk runs; getLifecycle returns this field as it is.
	 */
	private NZWGameLifecycleImpl mPlatformLifecycleImpl;
	
	private String json;
	private static final String TAG = "NZW_SDK";
	/**
	 * Read when the exit dialog's confirm button is pressed, so the listener from the latest
	 * exitGame call is the one told.
	 */
	private SDKCallBackListener mOnExitGameListener;
	
	
	@Override
	public void initPlatformSdk(final Activity ctx, SboRanSdkSetting sdkInitSetting, PlatformCallBackListener listener) {
		this.mActivity = ctx;
		this.mInitPlatformCallBackListener = listener;
		mPlatformLifecycleImpl = new NZWGameLifecycleImpl();
		Log.i(TAG,"初始化1");
		// Config loading and the application utils setup run only while appId is still null, so
		// later inits skip them. If nzw.ini has no appId line, they run again on every init.
		if (NZWGameData.appId == null) {
			try {
				// An IOException reaching this catch can only come from closing the asset streams;
				// opening and read errors are printed inside initData.
				NZWGameData.initData(ctx);
			} catch (IOException e) {
				e.printStackTrace();
			}
			SboRanApplicationUtils.onCreate(ctx.getApplication());
		}
		Log.i(TAG,"初始化over");
		// Runs even if loading failed, with whatever appId and appkey values are currently set.
		initSDK(ctx);
	}
	
	/**
	 * Starts NZW initialization with debug on and orientation 0, then registers the logout
	 * forwarding. Both steps run at once; the init result comes later through the callback.
	 */
	private void initSDK(final Activity ctx) {
		
		try {
			GameSdkSetting setting = new GameSdkSetting();
			setting.setAppid(NZWGameData.appId);
			setting.setAppkey(NZWGameData.appkey);
			setting.setDEBUG(true);
			setting.setOrientation(0);
			GameSdkManager.defaultSDK().initSDK(ctx, setting, new CallBackListener() {
				
				@Override
				public void callBack(int code, String msg) {
					// Only code 101 reports init success to the caller; 103 only logs the channel,
					// and any other code reports the failure with 2.
					switch (code) {
						case 101:
							mInitPlatformCallBackListener.callBack( 1, "初始化成功",false);
							Log.i(GameSdkManager.SboRanSdkTag, "初始化成功");
							Log.i(GameSdkManager.SboRanSdkTag, "当前渠道为：" + GameSdkManager.getChannel());
							break;
						case 103:
							Log.i(GameSdkManager.SboRanSdkTag, "当前渠道为：" + GameSdkManager.getChannel());
							break;
						default:
							mInitPlatformCallBackListener.callBack(2, String.format(Locale.getDefault(),
									"初始化失败（其它）：code=%d _ msg=%s", code, msg), false);
							break;
					}
					
				}
			});
		} catch (SDKCallbackListenerNullException e) {
			e.printStackTrace();
		}
		// Registered whether or not initSDK threw, so logout forwarding is in place while init is
		// still pending.
		GameSdkManager.defaultSDK().setOnLogoutListener(new CallBackListener() {
			@Override
			public void callBack(int code, String msg) {
				// A logout made in the NZW SDK's own screens goes on to SdkManager's listener.
				if (mLogOutPlatformCallBackListener != null) {
					mLogOutPlatformCallBackListener.callBack(code, msg);
				}
			}
		});
	}
	
	private void doLogin(final Activity ctx) {
		try {
			GameSdkManager.defaultSDK().login(ctx, new CallBackListener() {
				@Override
				public void callBack(int code, String msg) {
					
					// On 210, msg is a JSON object whose "msg" value is passed as uid and whose
					// "token" is passed as token, and the login listener hears from loginCheck;
					// 212 and other codes report 5 to it.
					switch (code) {
						case 210:
							try{
								
								JSONObject object = new JSONObject(msg);
								// verify the login with the server
								loginCheck(ctx, String.valueOf(object.opt("msg")), object.optString("token"));
								
								// Shown right after the server check is sent, not after it
								// answers, so the button appears even if the check later fails.
								GameSdkManager.defaultSDK().showFloatingButton(ctx);
							}catch (JSONException E){
								E.printStackTrace();
							}
							break;
						case 212:
							mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
							break;
						default:
							String str = String.format(Locale.getDefault(),
									"登录失败：code=%d _ msg=%s", code, msg);
							Log.i(GameSdkManager.SboRanSdkTag, str);
							mLoginPlatformCallBackListener.callBack(5, str, false);
							break;
					}
				}
			});
			
		}catch (SDKCallbackListenerNullException E){
			E.printStackTrace();
		}
		
	}
	
	/**
	 * Converts the role data and reports it on mActivity; the NZW result is ignored.
	 */
	private void doGameRole(GameRoleInfo heiheidata) {
		try {
			//------------------------角色数据上报-------------
			com.nzwyx.game.sdk.data.bean.GameRoleInfo info = gameRoleData(heiheidata);
			GameSdkManager.defaultSDK().reportGameRole(mActivity, info, new CallBackListener() {
				@Override
				public void callBack(int code, String msg) {
				}
			});
		}catch (SDKCallbackListenerNullException E){
			E.printStackTrace();
		}
		
	}
	
	/**
	 * Copies each text field, replacing an empty or null value with a placeholder that names its
	 * getter, so no text field reaches the NZW SDK empty. The creation time is the current time in
	 * whole seconds (12,345 ms gives 12), and the balance is fixed at 1.0.
	 */
	private com.nzwyx.game.sdk.data.bean.GameRoleInfo gameRoleData(GameRoleInfo roleData) {
		com.nzwyx.game.sdk.data.bean.GameRoleInfo info = new com.nzwyx.game.sdk.data.bean.GameRoleInfo();
		info.setServerId(TextUtils.isEmpty( roleData.getServerId()) ? "getServerId为null" : roleData.getServerId());
		info.setServerName(TextUtils.isEmpty( roleData.getServerName()) ? "getServerName为null" : roleData.getServerName());
		info.setRoleId(TextUtils.isEmpty( roleData.getRoleId()) ? "getRoleId为null" : roleData.getRoleId());
		info.setRoleName(TextUtils.isEmpty( roleData.getRoleName()) ? "getRoleName为null" : roleData.getRoleName());
		info.setRoleLevel(TextUtils.isEmpty( roleData.getRoleLevel()) ? "getRoleLevel为null" : roleData.getRoleLevel());
		info.setRoleCTime(System.currentTimeMillis() / 1000L);
		info.setBalance(1.0f);
		info.setRoleVip(TextUtils.isEmpty( roleData.getRoleVip()) ? "getRoleVip为null" : roleData.getRoleVip());
		info.setReincarnation(TextUtils.isEmpty( roleData.getReincarnation()) ? "getReincarnation为null" : roleData.getReincarnation());
		info.setFightingCapacity(TextUtils.isEmpty( roleData.getFightingCapacity()) ? "getFightingCapacity为null" : roleData.getFightingCapacity());
		info.setPartyName(TextUtils.isEmpty( roleData.getPartyName()) ? "getPartyName为null" : roleData.getPartyName());
		// The upload type is passed through unchanged, with no placeholder.
		info.setUploadType(roleData.getUploadType());
		return info;
	}
	
	/**
	 * Builds the NZW order from the platform PayData. Money passes through unchanged, empty text
	 * fields get placeholder strings, and the count of 1, exchange rate of 100 and balance of 1.0
	 * are fixed whatever the input.
	 */
	private void doPay(PayData heiheidata) {
        com.nzwyx.game.sdk.platform.PayData mPayData = new com.nzwyx.game.sdk.platform.PayData();
		

		//支付金额
		mPayData.setMoney(heiheidata.getMoney());
		//商品名称
		mPayData.setProductName( TextUtils.isEmpty(heiheidata.getProductName()) ? "null" : heiheidata.getProductName());
		// 商品描述
		mPayData.setProductDec(TextUtils.isEmpty(heiheidata.getProductDec()) ? " getProductDec null" : heiheidata.getProductDec());
		//商品id
		mPayData.setProductId( TextUtils.isEmpty(heiheidata.getProductId()) ? "getProductId null" : heiheidata.getProductId());
		//商品数量
		mPayData.setProductCount(1);
		//货币名称
		mPayData.setCurrencyName(TextUtils.isEmpty(heiheidata.getCurrencyName()) ? " getCurrencyName null" : heiheidata.getCurrencyName());
		mPayData.setExchangeRate(100);
		//平台订单号
		mPayData.setExtInfo( TextUtils.isEmpty(heiheidata.getBoRanOrderNum()) ? " getExtInfo null" : heiheidata.getBoRanOrderNum());
        mPayData.setBoRanOrderNum( TextUtils.isEmpty(heiheidata.getBoRanOrderNum()) ? " getExtInfo null" : heiheidata.getBoRanOrderNum());
		//--------------------------  用户数据   ----------------------------------//
		//区服ID
		mPayData.setServerId(TextUtils.isEmpty(heiheidata.getServerId()) ? "getServerName null" : heiheidata.getServerId());
		//区服名称
		mPayData.setServerName(TextUtils.isEmpty(heiheidata.getServerName()) ? "getServerName null" : heiheidata.getServerName());
		//角色ID
		mPayData.setRoleId(TextUtils.isEmpty(heiheidata.getRoleId()) ? "getRoleId null" : heiheidata.getRoleId());
		//角色名称
		mPayData.setRoleName(TextUtils.isEmpty(heiheidata.getRoleName()) ? "getRoleNamenull" : heiheidata.getRoleName());
		//角色等级
		mPayData.setRoleLevel(TextUtils.isEmpty(heiheidata.getRoleLevel()) ? "getRoleLevelnull" : heiheidata.getRoleLevel());
		//用户余额
		mPayData.setBalance(1.0f);
		//用户VIP等级
		mPayData.setRoleVip(TextUtils.isEmpty(heiheidata.getRoleVip()) ? "getRoleVipnull" : heiheidata.getRoleVip());
		//角色帮派
		mPayData.setPartyName(TextUtils.isEmpty(heiheidata.getPartyName()) ? "getPartyNamenull" : heiheidata.getPartyName());
		
        try {
            GameSdkManager.defaultSDK().pay(mActivity, mPayData, new CallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // NZW 223, 222 and 221 map to 6 (success), 8 (failure) and 7 (cancel). Any
                    // other code is ignored, so the pay listener is not called for it.
                    switch (code) {
                        case 223:
                            mPayPlatformCallBackListener.callBack(6,"支付成功",false);
                            
                            break;
                   
                        case 222:
                            mPayPlatformCallBackListener.callBack(8,"支付失败",false);
                            
                            break;
                        case 221:
                        	mPayPlatformCallBackListener.callBack(7,"支付取消",false);
                            
                            
                            break;
                        default:
                            
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The NZW age check result is dropped. The check runs on mActivity, which checkAge itself does
	 * not set.
	 */
	public void doCheckAge() {
		try {
			//---------------------------访问SDK实名信息---------------------------//
			GameSdkManager.defaultSDK().checkAge(mActivity, new CallBackListener() {
				
				@Override
				public void callBack(int i, String s) {
				}
			});
		} catch (SDKCallbackListenerNullException e) {
			e.printStackTrace();
		}
		
	}
	
	public void doSDKLogout() {
		//---------------------------SDK账号退出授权---------------------------//
		try {
			GameSdkManager.defaultSDK().logOut(mActivity, new CallBackListener() {
				
				@Override
				public void callBack(int i, String s) {
					// Only 215 is logged; no result is passed on to any listener.
					switch (i) {
						case 215:
							Log.i(GameSdkManager.SboRanSdkTag, "SDK登出成功");
							break;
						default:
							break;
					}
				}
			});
		} catch (SDKCallbackListenerNullException e) {
			e.printStackTrace();
		}
		
	}

    @Override
    public void loginPlatformSdk( final Activity ctx, SboRanSdkSetting sdkInitSetting, PlatformCallBackListener listener) {
        // Stored here so that later age checks and logouts, which have no activity parameter, use
        // this one.
        mActivity = ctx;
        
        mLoginPlatformCallBackListener = listener;
        // Exceptions thrown synchronously by doLogin are printed; null-listener errors are already
        // caught and printed inside it.
        try {
            System.out.println("调用登陆");
           doLogin(ctx);
        }catch (Exception e){
            e.printStackTrace();
        }
       
    }

    @Override
    public void payPlatformSdk(Activity ctx, PayData data, SboRanSdkSetting sdkInitSetting, PlatformCallBackListener listener) {
        mActivity = ctx;
       
        mPayPlatformCallBackListener = listener;
        doPay(data);
    }

    @Override
    public void commitGameRole(Activity ctx, GameRoleInfo data) {
        mActivity = ctx;
        doGameRole(data);
    }
    
    @Override
    public void checkAge(Activity ctx, SboRanSdkSetting setting,  final PlatformCallBackListener listener) {
	    Log.i(TAG,"研发获取身份信息:"+json);
	    doCheckAge();
        // Answers at once with 10 and "4", without waiting for the NZW age check started just
        // above.
        listener.callBack( 10, String.valueOf(4),false);
    }

    @Override
    public boolean exitGame(Activity ctx , int keyCode, KeyEvent event, SDKCallBackListener listener) {
    	
        mOnExitGameListener = listener;
        System.out.println("调用退出");
        // Cancel only dismisses the dialog; confirm sends 241 to the exit listener.
        new AlertDialog.Builder(ctx).setMessage("是否退出游戏？").setNegativeButton("取消", new
            DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Invoked by reflection through the listener's interface. If callBack throws,
                    // the error is only printed.
                    SDKCallBackListener.class.getMethod("callBack", int.class, String.class).invoke(mOnExitGameListener, 241, "退出成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
				
               
            }
        }).create().show();
        // Returns before the user answers the dialog, so the caller learns of the exit only
        // through the listener.
        return false;
    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener listener) {
        this.mLogOutPlatformCallBackListener = listener;
    }

    @Override
    public void logOutPlatformSdk(SDKCallBackListener listener) {
        // The listener argument is not stored. Logout news reaches callers only through the
        // listener set with setOnLogoutListener, which initSDK forwards from the NZW logout
        // callback.
        doSDKLogout();
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener listener) {
        
    }

    @Override
    public void onLiuLianInitComplete(Activity context, SboRanSdkSetting sdkInitSetting) {
        
    }

    @Override
    public void showFloatView(Activity context) {

    }

    @Override
    public void closeFloatView(Activity context) {

    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        return mPlatformLifecycleImpl;
    }

    @Override
    public String getPlatformName(Activity ctx) {
        return "nzw";
    }

    @Override
    public String getPayWayCode(Activity context) {
        return "nzw_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        return true;
    }
	
	/**
	 * Posts appId and the NZW token to the login check endpoint for this appId; uid is only
	 * logged, not sent.
	 */
	private void loginCheck(final Activity ctx, String uid, String token) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("appId", NZWGameData.appId);
			map.put("token", token);
			Log.i("登录验证==>", "appId:" +NZWGameData.appId + "uid" + uid);
			TwitterRestClient.post("https://sdk.pay.api.example/paysdk/sdklogin/nzw/" + NZWGameData.appId, map, new SdkAsyncHttpStandardResponseHandler() {
				@Override
				public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
					// Network failures fail the login.
					error.printStackTrace();
					mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
				}
				
				@Override
				public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
					// A body that is not JSON throws inside this try, is printed, and leaves the
					// login listener uncalled.
					try {
						Log.i("登录验证==>", "" + new String(response));
						String msg = new String(response);
						JSONObject object = new JSONObject(msg);
						// Code 1 reports 3 with data.userId; any other code reports 5. A missing
						// "data" object gives an empty userId.
						int code = object.optInt("code");
						JSONObject data = object.optJSONObject("data");
						String sid = data == null ? "" : data.optString("userId");
						
						// For a reply {"code":1,"data":{"userId":"42"}}, the listener gets 3 and
						// "42". A reply without "code" reads as 0 and gives 5.
						if (code == 1) {
							mLoginPlatformCallBackListener.callBack( 3, sid,false);
						} else {
							mLoginPlatformCallBackListener.callBack( 5, "登录验证失败", false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
