/*
 * Date-picker callback for the history screen that saves the picked year, month and day on the
 * activity and formats them. Only when the formatted date differs from selectedDate does it store
 * it, reload history for that date and show it in the date label. Picking the same date again
 * therefore triggers no reload.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class HistoryDateListener
    implements DatePickerDialog.OnDateSetListener
{

    HistoryDateListener(Tab_HistoryA activity)
    {
        historyActivity = activity;
    }

    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        historyActivity.year = year;
        historyActivity.month = month;
        historyActivity.day = day;
        if(!historyActivity.formatDate(historyActivity.year, historyActivity.month, historyActivity.day).equals(historyActivity.selectedDate))
        {
            historyActivity.selectedDate = historyActivity.formatDate(historyActivity.year, historyActivity.month, historyActivity.day);
            Tab_HistoryA.loadHistory(historyActivity,historyActivity.selectedDate);
            historyActivity.dateText.setText(historyActivity.selectedDate);
        }
    }

    final Tab_HistoryA historyActivity;
}
