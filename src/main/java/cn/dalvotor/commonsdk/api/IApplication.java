package cn.dalvotor.commonsdk.api;

import android.app.Application;

/**
 * A channel implementation that needs the Application's onCreate.
 */
public interface IApplication {

    void initGamesApi(Application application);
}
