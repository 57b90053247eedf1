package cn.dalvotor.commonsdk.api;

/**
 * A channel implementation told when a login is a new registration.
 */
public interface IAdvertInterface {

    void setRegister();
}
