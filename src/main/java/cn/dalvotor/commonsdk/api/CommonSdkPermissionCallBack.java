package cn.dalvotor.commonsdk.api;

/**
 * Callback of the (deprecated) permission request; nothing reports through it.
 */
public interface CommonSdkPermissionCallBack {

}
