/*
 * Checks the request key and the news time texts, all given Unix seconds as strings; in the time
 * formatters the second argument is the item's time and the first is the server's current time.
 */
package com.pelviren.finance.util2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Request key and the time texts of StringUtils / HashUtil. */
public class StringUtilsTest {

    @Test
    public void keyIsLowerCaseMd5Hex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hash("abc"));
        assertEquals(HashUtil.hash("android301100"), StringUtils.sign("android301100"));
        assertEquals(HashUtil.hash("android301100"), HashUtil.sign("android301100"));
    }

    @Test
    public void newsTimeIsRelativeToServerTimestamp() {
        // A 59-second gap still reads as "just now"; a 300-second gap gives 5 minutes and a
        // 10800-second gap gives 3 hours.
        assertEquals("刚刚", StringUtils.formatTime("1000059", "1000000"));
        assertEquals("5分钟前", StringUtils.formatTime("1000300", "1000000"));
        assertEquals("3小时前", StringUtils.formatTime("1010800", "1000000"));
        // At a full day (86400 s), the text falls back to the item's own month-day and clock time.
        assertEquals(StringUtils.formatDate("1000000", "MM-dd HH:mm"),
                StringUtils.formatNewsTime("1086400", "1000000"));
        // An empty item time gives an empty text.
        assertEquals("", StringUtils.formatTime("1000000", ""));
    }

    @Test
    public void dateIsFormattedFromSeconds() {
        // 2015-06-01 12:00 UTC: the same month in every time zone
        assertEquals("2015-06", StringUtils.formatDate("1433160000", "yyyy-MM"));
        assertEquals(StringUtils.formatDate("1433160000", "yyyy-MM-dd HH:mm:ss"), StringUtils.encode("1433160000"));
    }
}
