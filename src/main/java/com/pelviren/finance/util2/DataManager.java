/*
 * Lazily created single shared instance.
 */
package com.pelviren.finance.util2;

/**
 * 全应用一个的数据管理对象
 */
public class DataManager {

	private static DataManager instance;

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}
}
