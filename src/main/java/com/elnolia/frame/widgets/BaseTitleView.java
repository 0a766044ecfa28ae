/*
 * Base for title bars, holding the action types, the event callback and an abstract alpha setter.
 */
package com.elnolia.frame.widgets;

abstract public class BaseTitleView {
	/**
	 * In TitleNormalView, fractions below this become fully transparent.
	 */
	public static final float MIN_ALPHA=0.5f;
	abstract void setAlpha(float fraction);
	
	public	static enum ActionType{
		TYPE_UNKNOWN, 
		TYPE_EDIT, 
		TYPE_BACK
	}
	public	static enum StructType{
		TYPE_LOGIN_SHOW_LOGO_ONLY, 
		TYPE_LOGIN_NOTICE_EDIT,
	}
	public static interface ITitleViewLActListener
	{
		public void onEvent(ActionType actType,String resultValue);
	}
}
