/*
 * Plain holder for one advert entry. AdUpdateTask copies each getter into preferences under the
 * field name plus getKey, and toString prints the fields for logging.
 */
package com.callaza.finance.launch.model;

public class AdInfo {

	private String jsonKey;
	/**
	 * Suffix for every stored field, e.g. url plus ADVERT_LAUNCH_720_1280; LogoA and StartAdvertA
	 * look entries up by this key.
	 */
	private String key;
	private String imageUrl;
	private String title;
	private String url;
	private String type;

	/**
	 * Stored as time plus key; StartAdvertA parses it as the whole number of countdown seconds.
	 */
	private String time;
	private String identify;
	/**
	 * Stored as v plus key and compared with key_old_adv to decide whether the cached image is out
	 * of date.
	 */
	private String startAdV;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getStartAdV() {
		return startAdV;
	}

	public void setStartAdV(String startAdV) {
		this.startAdV = startAdV;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "HT_AD2{" +
				"jsonkey='" + jsonKey + '\'' +
				", key='" + key + '\'' +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				", type='" + type + '\'' +
				", image_url='" + imageUrl + '\'' +
				", identify='" + identify + '\'' +
				", start_ad_v='" + startAdV + '\'' +
				'}';
	}
}
