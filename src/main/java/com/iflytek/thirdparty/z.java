/*
 * Declares a one-method contract that receives a string key with an int value.
 */
package com.iflytek.thirdparty;

public interface z 
{
	public abstract void a(String key, int value);
}
