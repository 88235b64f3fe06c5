package com.pelviren.finance.net;

import com.pelviren.finance.a1006.model.AlertItem2;

import java.util.List;

/**
 * Same shape as PriceAlertList but reads "notices" instead of "alerts".
 */
public class AlertNoticeList {
    public String title;
    public List<AlertItem2> notices;
}
