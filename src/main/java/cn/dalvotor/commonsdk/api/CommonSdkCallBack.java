package cn.dalvotor.commonsdk.api;

/**
 * The game's callback for the common SDK; codes are 0 on success.
 */
public interface CommonSdkCallBack {

    void initOnFinish(String msg, int state);

    /**
     * @param jsonInfo the login JSON (see CommonBackLoginInfo.toString)
     */
    void loginOnFinish(String jsonInfo, int state);

    void ReloginOnFinish(String msg, int state);

    void logoutOnFinish(String msg, int state);

    void chargeOnFinish(String msg, int state);

    void exitViewOnFinish(String msg, int state);

    void getAdultOnFinish(String msg, int isAdult);

    void realNameOnFinish(int isAdult);
}
