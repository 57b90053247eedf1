package cn.dalvotor.commonsdk.api;

/**
 * A channel implementation that opens its own real-name page.
 */
public interface IRealNameInterface {

    void openRealName();
}
