package cn.dalvotor.commonsdk.api;

/**
 * A channel implementation that can share.
 */
public interface YYBRoleDataAnaly {

    void share(String shareType, String title);
}
