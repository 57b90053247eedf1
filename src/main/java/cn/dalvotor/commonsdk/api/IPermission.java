package cn.dalvotor.commonsdk.api;

/**
 * A channel implementation that wants permission results.
 */
public interface IPermission {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
