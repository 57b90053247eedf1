package cn.dalvotor.commonsdk.entry;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonInitInfo;

/**
 * 
 * 显示出来给CP看的参数类
 * 
 * 项目名称：CommonSDK
 */
public class CommonSdkInitInfo extends CommonInitInfo {
    
    public boolean landScape;
    
    public boolean testEnvironment;
    
    /**
     * Defaults to 6 until setLocation is called.
     */
    public int location = 6;
    
    @Override
    @Deprecated
    public void setTestEnvironment(boolean paramBoolean) {
        // Deprecated but still stored, and isTestEnvironment returns it.
        testEnvironment = paramBoolean;
    }
    
    /**
     * Ignores its argument, like setRate and setDebug, so callers get no effect.
     */
    @Override
    @Deprecated
    public void setProductName(String paramCharSequence) {
        
    }
    
    @Override
    @Deprecated
    public void setRate(int paramInt) {
        
    }
    
    @Override
    @Deprecated
    public void setLocation(int paramInt) {
        location = paramInt;
    }
    
    @Override
    public void setLandScape(boolean paramBoolean) {
        landScape = paramBoolean;
    }
    
    @Override
    public boolean isLandScape() {
        return landScape;
    }
    
    @Override
    public boolean isTestEnvironment() {
        return testEnvironment;
    }
    
    @Override
    public int getLocation() {
        return location;
    }

    @Override
    @Deprecated
    public void setDebug(boolean paramBoolean) {
    }
}
