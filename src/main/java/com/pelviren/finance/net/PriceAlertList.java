/*
 * Reply model for listPriceAlert: a title and a list of AlertItem2 alerts.
 */
package com.pelviren.finance.net;

import com.pelviren.finance.a1006.model.AlertItem2;

import java.util.List;

public class PriceAlertList {
    public String title;
    public List<AlertItem2> alerts;
}
