/*
 * Lazily created singleton that holds per-game settings. The game name is read from meta-data on
 * first request and cached once it is non-null, so a null lookup is retried on the next call. The
 * platform type comes from setPlatformType when that runs first. Otherwise getPlatformType fills
 * it from ClientTypeReader and keeps it until a later setPlatformType replaces it. The enabled
 * flag starts false, and login reads it to skip its permission check.
 */
package app.config;

import android.content.Context;

import com.evvanor.game.common.QxGameType;

import app.channel2.ClientTypeReader;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

public class GameConfig {
    public String platformType;
    public String gameName;
    public static GameConfig instance;
    public boolean enabled = false;

    public static GameConfig getInstance() {
        if (null == instance) {
            instance = new GameConfig();
        }
        return instance;
    }

    public String getGameName(Context context) {
        if (null == gameName) {
            gameName = PhoneInfoUtil.getMetaData(context, "DALVOTOR_GAMENAME");
        }
        return gameName;
    }

    public void setPlatformType(QxGameType type) {
        String categroy = null;
        switch (type) {
            case SyGame:
                categroy = "sy";
                break;
            case H5Game:
            case PlatformGame:
                categroy = "weiduan";
                break;
            case AppGame:
                categroy = "appGame";
                break;
            // Unknown types return here without touching the current value, so an earlier type
            // stays in place.
            default:
                return;
        }
        this.platformType = categroy;

    }

    public String getPlatformType(Context context) {
        if (platformType == null) {
            platformType = ClientTypeReader.readClientType(context);
        }
        return platformType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
