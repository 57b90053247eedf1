package cn.dalvotor.commonsdk.entry;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonChargeInfo;

/**
 * 充值信息: what the game fills in before a charge (amount in fen, product, callBackInfo).
 */
public class CommonSdkChargeInfo extends CommonChargeInfo {

}
