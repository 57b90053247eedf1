package com.evvanor.game.common;

/**
 * Stored through GameConfig.setPlatformType by the QxSDK.init overload that takes it.
 */
public enum QxGameType
{
   /**
    * 平台游戏
    */
   SyGame,
   /**
    * H5平台
    */
   H5Game,
   /**
    * 联运平台
    */
   AppGame,
   /**
    * 官方平台
    */
   PlatformGame;
}
