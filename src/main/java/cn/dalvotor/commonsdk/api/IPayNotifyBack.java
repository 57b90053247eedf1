package cn.dalvotor.commonsdk.api;

/**
 * Result of an order notice (OrderManager.handleOrder's code).
 */
public interface IPayNotifyBack {

    void getNotifyResult(int result);
}
