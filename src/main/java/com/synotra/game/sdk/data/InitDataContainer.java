package com.synotra.game.sdk.data;

/**
 * What init left behind: whether init succeeded and the bulletin URL the channel server sent.
 */
public class InitDataContainer {

    private static InitDataContainer sInstance;

    private boolean initSuc;
    private String bulletinUrl;

    public static synchronized InitDataContainer getInstance() {
        if (sInstance == null) {
            sInstance = new InitDataContainer();
        }
        return sInstance;
    }

    public boolean isInitSuc() {
        return initSuc;
    }

    public void setInitSuc(boolean initSuc) {
        this.initSuc = initSuc;
    }

    /**
     * The bulletin page shown before login; empty or null when there is none.
     */
    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }
}
