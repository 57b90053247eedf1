/*
 * Login-result type for the game; its protected constructor builds the parent with a null
 * argument, so only subclasses or this package create it.
 */
package cn.dalvotor.commonsdk.entry;

/**
 * 
 * 描述：透传平台回调给cp的登陆结果实体对象
 * <P>项目名称：CommonSDK
 */
public class CommonBackLoginInfo extends com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo{
    /**
     * 构造函数受保护
     */
    
    protected CommonBackLoginInfo() {
        super(null);
    }

}
