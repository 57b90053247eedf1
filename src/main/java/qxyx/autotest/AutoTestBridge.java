/*
 * Forwards an event string to an optional auto-test module found by reflection. If that class
 * cannot be loaded, the message is only logged. Otherwise its static autoTestSendMsg(Context,
 * String) is called with the stored activity, which setActivity must have set beforehand.
 */
package qxyx.autotest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import qxyx.log.Logger2;

public class AutoTestBridge {
    public static Activity activity;

    public static void setActivity(Activity activity) {
        AutoTestBridge.activity = activity;
    }

    public static void sendAutoTestMessage(String eventMsg) {
        Logger2.log("commonsdk AutoTestEvent："+eventMsg);
        Class clazz = null;
        try {
            clazz = Class.forName("cn.dalvotor.autotest.present.AutoTestCenter");
        } catch (Exception e) { }
        if (clazz == null){
            return;
        }
        try{
            // Any failure to look up or call the method is caught and logged.
            Method method = clazz.getMethod("autoTestSendMsg", Context.class,String.class);
            // 静态调用
            method.invoke(null, activity,eventMsg);
        } catch (Exception e){
            Log.e("examplesdk", "commonsdk dont neet autotest");
        }
    }
}
