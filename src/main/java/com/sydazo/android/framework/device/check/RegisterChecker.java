/*
 * Base for form checks; each subclass's isValid decides whether the input is complete.
 */
package com.sydazo.android.framework.device.check;

/**
 * 检查注册表单是否填写完整
 */
public abstract class RegisterChecker {
	public abstract boolean isValid();
}
