/*
 * Default extension hook reached through a lazily created shared instance: it reports every
 * function code as unsupported and answers every call with a fixed failure message on the
 * callback.
 */
package com.evvanor.game.common;

import android.app.Activity;

public class Extend
{
	public static Extend extend = null;
	
	public static Extend getInstance()
	{
		if(extend == null)
		{
			extend = new Extend();
		}
		return extend;
	}
	
	public void callFunctionWithParamsCallBack(Activity activity, int FUNCTION_CODE, ExtendCallBack callback, Object ... args)
	{	
		callback.onFailed("此渠道不支持功能");
	}
	
	public boolean isFunctionSupported(int FUNCTION_CODE)
	{
		return false;
	}
}
