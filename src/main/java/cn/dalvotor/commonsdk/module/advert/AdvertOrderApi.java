/*
 * Thin static facade over the PayOrderTracker singleton, fetched per call from the given context:
 * saveOrderInfo hands it the charge info together with CommonSdkImpl.chandID, and queryOrder
 * starts its payment tracking.
 */
package cn.dalvotor.commonsdk.module.advert;

import android.content.Context;

import cn.dalvotor.commonsdk.CommonSdkImpl;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;

import qxyx.advert2.PayOrderTracker;

/**
 * 广告定单相关的API
 *
 */
public class AdvertOrderApi {
	
	/**
	 * 保存定单信息
	 * @param context
	 * @param chargeInfo
	 */
	public static void saveOrderInfo(Context context,CommonSdkChargeInfo chargeInfo){
		PayOrderTracker.getInstance(context).setChargeInfo(chargeInfo, CommonSdkImpl.chandID);
	}
	
	/**
	 * 查询定单
	 * @param context
	 */
	public static void queryOrder(Context context){
		PayOrderTracker.getInstance(context).trackPayment();
	}

}
