package cn.dalvotor.commonsdk.entry;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonExtendData;

/**
 * @Description: (用户角色上报数据封装)
 */
public class CommonSdkExtendData extends CommonExtendData {

}
