/*
 * Reply model for listAlertNotice: a title plus a list of AlertMessage notices.
 */
package com.pelviren.finance.net;

import com.callaza.finance.a1006.data.AlertMessage;

import java.util.List;

public class AlertNoticeList {
    public String title;
    public List<AlertMessage> notices;
}
