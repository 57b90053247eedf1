/*
 * Caller-facing init parameters that keep orientation, test flag and location in local fields and
 * return them through overridden getters. The deprecated product name, rate and debug setters
 * discard their argument.
 */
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
     * Stays 6 unless setLocation is called.
     */
    public int location = 6;
    
    @Override
    @Deprecated
    public void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
    }
    
    @Override
    @Deprecated
    public void setProductName(String productName) {
        
    }
    
    @Override
    @Deprecated
    public void setRate(int rate) {
        
    }
    
    @Override
    @Deprecated
    public void setLocation(int location) {
        this.location = location;
    }
    
    @Override
    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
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
    public void setDebug(boolean debug) {
    }
}
