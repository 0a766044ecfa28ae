/*
 * A callback with no arguments, for a tap that carries no data.
 */
package com.elnolia.frame.widgets.photoview;

public interface CustomClickListener {
	public void onEvent();
}
