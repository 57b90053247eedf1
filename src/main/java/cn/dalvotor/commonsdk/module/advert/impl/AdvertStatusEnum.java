package cn.dalvotor.commonsdk.module.advert.impl;

/**
 * Lifecycle and game events passed to AdvertListener.onAdvertStatus; TouTiaoAdvertApi acts only on
 * three of them.
 */
public enum AdvertStatusEnum {

	APPLICATION_INIT, // 程序初始化
	SDK_INIT, // SDK初始化完成
	ON_RESUME, // onResume
	ON_PAUSE, // OnPause
	ON_DESTROY, // ondestroy
	SDK_REGISTER, // 注册完成
	SDK_LOGIN, // 登录完成
	SDK_PAY_FINISH, // 充值完成
	SDK_CREATE_ORDER, // 创建定单
	GAME_CREATE_ROLE, // 创建角色
	GAME_LOGIN_ROLE, // 登录角色
	GAME_UPDATE_LEVEL, // 升级
	SDK_USER_ID, // 保存用户ID
	ON_REQUEST_PERMISSIONS, // 权限申请回调
}
