/*
 * One blocking load step, which LoadTask runs off the main thread.
 */
package com.callaza.finance.home.ui;

public abstract interface Loader {
	public abstract void load();
}
