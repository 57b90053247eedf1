/*
 * Holds the game id, app id, app key, channel ids and test-environment flag. Most getters prefer a
 * value saved with SpUtils under this object's key fields and otherwise fall back to
 * PhoneInfoUtil, ChannelHelper or meta-data. Setters write both the inherited field and the saved
 * value, so a value that has been set wins over the defaults on later reads. Two further channel
 * ids come from files bundled on the classpath. getInstance shares one object, and every lookup
 * uses the Context it was created with.
 */
package cn.dalvotor.commonsdk.entry;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.util.PhoneInfoUtil;
import cn.dalvotor.commonsdk.util.SpUtils;

import com.evvanor.framework.plugin.msg.model.BaseGameConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import qxyx.channel.ChannelHelper;
import qxyx.log.Logger2;

/**
 * 保存手游的信息
 */
public class CommonSdkClientConfigInfo extends BaseGameConfigInfo {

    /**
     * Shared object created lazily by getInstance; the public constructor can still make others.
     */
    public static CommonSdkClientConfigInfo instance;
    
    public Context context;
    
    /**
     * Storage keys used with SpUtils; renaming one leaves earlier saved values under the old key,
     * so the getters fall back to their defaults.
     */
    public String gameIdKey = "key_gameid";
    
    public String appIdKey = "key_appid";
    
    public String channelIdKey = "key_channelid";
    
    public String appKeyKey = "key_appkey";
    
    public String testEnvironmentKey = "key_testenvironment";
    
    /**
     * The first Context passed is kept; later calls return the same object and ignore their
     * argument.
     */
    public static CommonSdkClientConfigInfo getInstance(Context context) {
        if (instance == null) {
            instance = new CommonSdkClientConfigInfo(context);
        }
        return instance;
    }
    
    public CommonSdkClientConfigInfo(Context context) {
        this.context = context;
    }
    
    /**
     * gameId
     */
    public String getGameId() {
        // A saved value that is empty or "0" counts as unset, so setGameId("0") makes the next
        // read return PhoneInfoUtil's game id again.
        if(TextUtils.isEmpty(SpUtils.getStringValue(context, gameIdKey))||SpUtils.getStringValue(context, gameIdKey).equals("0")) {
            gameId = PhoneInfoUtil.getGameId(context);
        } else {
            if(!TextUtils.isEmpty(SpUtils.getStringValue(context, gameIdKey))) {
                gameId = SpUtils.getStringValue(context, gameIdKey);
            } else {
                gameId = PhoneInfoUtil.getGameId(context);
            }
            
        }
        
        return gameId;
    }
    
    public void setGameId(String gameId) {
        this.gameId = gameId;
        SpUtils.setStringValue(context, gameIdKey, gameId);
    }
    
    /**
     * appId
     */
    public String getAppId() {
        
        if(TextUtils.isEmpty(SpUtils.getStringValue(context, appIdKey))) {
            // With no saved app id, PhoneInfoUtil's game id is used, turned into a String by
            // concatenation.
            appId = PhoneInfoUtil.getGameId(context)+"";
        } else {
            if(!TextUtils.isEmpty(SpUtils.getStringValue(context, appIdKey))) {
                appId = SpUtils.getStringValue(context, appIdKey);
            } else {
                appId = PhoneInfoUtil.getGameId(context)+"";
            }
            
        }
        return appId;
    }
    
    public void setAppId(String appId) {
        this.appId = appId;
        SpUtils.setStringValue(context, appIdKey, appId);
    }
    
    /**
     * channelId
     */
    public String getChannelId() {
        // Read from ChannelHelper on every call, replacing whatever the inherited field held.
        channelId = ChannelHelper.getChannelId(context);
        return channelId;
    }
    
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        SpUtils.setStringValue(context, channelIdKey, channelId);
    }


    /**
     * appKey
     */
    public String getAppKey() {
        // Unlike the game id, only an empty saved key triggers the PhoneInfoUtil fallback; a saved
        // "0" is returned as it is.
        if(TextUtils.isEmpty(SpUtils.getStringValue(context, appKeyKey))) {
            appKey = PhoneInfoUtil.getAppkey(context)+ "";
        } else {
            if(!TextUtils.isEmpty(SpUtils.getStringValue(context, appKeyKey))) {
                appKey = SpUtils.getStringValue(context, appKeyKey);
            } else {
                appKey = PhoneInfoUtil.getAppkey(context)+ "";
            }
            
        }
        return appKey;
    }
    
    public void setAppKey(String appKey) {
        this.appKey = appKey;
        SpUtils.setStringValue(context, appKeyKey, appKey);
    }
    
    public String getOperationPackageChannelId() {
        // The resource is looked up through the Context's class, so the file must be on that class
        // loader's path; when it is absent the result is an empty string rather than a failure.
        if (context.getClass().getResource("/assets/DalvotorChannel.data") == null) {
            return "";
        } else {
            return PhoneInfoUtil.getAssetsPropertiesData(context, "DalvotorChannel.data", "channelId");
        }
    }

    /**
     * Returns the dalvotor_package_id property from a bundled properties file, or an empty string
     * when the file is missing or reading it throws IOException; a file without that key gives
     * null, as Properties.getProperty does.
     */
    public String getAdvertPackageChannelId() {
        try {
            if (context.getClass().getResource("/META-INF/dalvotorConfig.properties") == null) {
                return "";
            } else {
                Properties localProperties = new Properties();
                InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                localProperties.load(in);
                in.close();
                return localProperties.getProperty("dalvotor_package_id");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
        // Saved as the text "true" or "false" so that isTestEnvironment can read it back with
        // Boolean.parseBoolean.
        SpUtils.setStringValue(context, testEnvironmentKey, testEnvironment + "");
    }
    
    public boolean isTestEnvironment(){
        String tmp = SpUtils.getStringValue(context, testEnvironmentKey);
        Logger2.log("宿主当前保存的环境是" + tmp);
        // With nothing stored, the meta-data value Dalvotor_Service_debug decides: 1 means test, any
        // other value means production.
        if(TextUtils.isEmpty(tmp)) {
            if(PhoneInfoUtil.getMetaInt(context, "Dalvotor_Service_debug")==1) {
                testEnvironment = true;
            } else {
                testEnvironment = false;
            }
            Logger2.log("宿主当前testEnvironment是" + testEnvironment);
        } else {
            // Any saved text other than "true" (ignoring case) parses as false, so "1" means
            // production.
            testEnvironment = Boolean.parseBoolean(tmp);
        }
        Logger2.log("宿主当前是" + (testEnvironment ? "测试":"正式") + "环境");
        return testEnvironment;
    }
}
