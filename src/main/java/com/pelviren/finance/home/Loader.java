/*
 * A piece of blocking work that LoadTask runs on a background thread.
 */
package com.pelviren.finance.home;

public interface Loader {
	public void load();
}
