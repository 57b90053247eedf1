package cn.dalvotor.commonsdk.entry;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;

/**
 * Server answer as the SDK's callers see it (order create, order state, order notice, pay method).
 */
public class ResultInfo extends CommonResultInfo {

}
