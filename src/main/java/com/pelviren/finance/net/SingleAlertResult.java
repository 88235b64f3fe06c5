/*
 * Reply model for getSingleAlertInfo: a status string and one AlertInfo.
 */
package com.pelviren.finance.net;

import com.pelviren.finance.a1006.model.AlertInfo;

public class SingleAlertResult {
    public String status;
    public AlertInfo data;
}
