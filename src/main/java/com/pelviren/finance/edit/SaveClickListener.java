/*
 * Save-button handler that writes the edited list to the database, stores a codes string in shared
 * preferences and closes the screen. It opens its own CustomPriceDao with the activity's flag,
 * replaces every stored row with activity.items in their current order, then reads the "|"-joined
 * codes back with serializeCodes.
 */
package com.pelviren.finance.edit;

import android.content.Context;
import android.view.View;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.db.CustomPriceDao;

class SaveClickListener implements View.OnClickListener {

    final EditCustomPriceActivity activity;

    SaveClickListener(EditCustomPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomPriceDao customPriceDao = null;
        try {
            customPriceDao = new CustomPriceDao(activity.getContext(), activity.flag);
            customPriceDao.replaceAll(activity.items);
            //返回此数据库中的所有代码；以 udp 格式
            String udp = customPriceDao.serializeCodes();
            //格式化后顺便保存到 sp 中
            if (activity.flag.equals("hq")) {
                // commit writes synchronously, so the value is stored before finish runs.
                activity.getSharedPreferences("setselectedudp", Context.MODE_MULTI_PROCESS).edit().putString("selected_udp_hq", udp).commit();
            } else if (activity.flag.equals("flag_yb")) {
                activity.getSharedPreferences("setselectedudp", Context.MODE_MULTI_PROCESS).edit().putString("selected_udp_yb", udp).commit();
            }
        } catch (Exception e) {
            MainApplication.log.info("Exception -> " + e.getMessage());
        } finally {
            // Closed in finally so the handle is released even after an exception.
            if (customPriceDao != null) {
                try {
                    customPriceDao.close();
                } catch (Exception e) {
                    MainApplication.log.info("Exception -> " + e.getMessage());
                }
            }
        }
        // Runs whether saving succeeded or not.
        activity.finish();
    }

}
