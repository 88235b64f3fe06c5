/*
 * Finds a flag in two steps: a Chinese country name gives a two-letter code in countryCodes, and
 * that code gives a drawable id in flags. Both maps hold eight entries and are filled in the
 * constructor, so each instance builds its own copies.
 */
package com.callaza.finance.m1006.model;

import com.fx678.shenyin7.finace.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 国家名 -> 国家代码 -> 国旗图片
 */
public class CountryFlags {
    private final Map<String, String> countryCodes = new HashMap<String, String>();
    private final Map<String, Integer> flags = new HashMap<String, Integer>();

    public CountryFlags() {
        countryCodes.put("美国", "us");
        countryCodes.put("欧元区", "eu");
        countryCodes.put("英国", "gb");
        countryCodes.put("日本", "jp");
        countryCodes.put("中国", "cn");
        countryCodes.put("加拿大", "ca");
        countryCodes.put("澳大利亚", "au");
        countryCodes.put("瑞士", "ch");
        flags.put("us", R.drawable.flag_us);
        flags.put("eu", R.drawable.flag_eu);
        flags.put("gb", R.drawable.flag_gb);
        flags.put("jp", R.drawable.flag_jp);
        flags.put("cn", R.drawable.flag_cn);
        flags.put("ca", R.drawable.flag_ca);
        flags.put("au", R.drawable.flag_au);
        flags.put("ch", R.drawable.flag_ch);
    }

    public Map<String, String> getCountryCodes() {
        // The map itself is returned, so a caller's changes show in this instance; a name not
        // listed gives null from get.
        return countryCodes;
    }

    public Map<String, Integer> getFlags() {
        return flags;
    }
}
