package cn.dalvotor.commonsdk.entry;

import java.io.Serializable;

/**
 * 登录参数; the game passes null today, and the login result comes back as CommonBackLoginInfo.
 */
public class CommonSdkLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

}
