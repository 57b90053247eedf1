package cn.dalvotor.commonsdk.api;

/**
 * General callback of the SDK (welcome screen done, data returned).
 */
public interface DALVOTORCallback {

    void onSuccess(Object result);
}
