/*
 * Date-picker callback for the ranking screen that saves the picked date fields on the activity.
 * Only if the formatted date differs from selectedDate does it store that date, reload rankings
 * for it and update the date label.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RankingDateListener
    implements DatePickerDialog.OnDateSetListener
{

    RankingDateListener(RankingA activity)
    {
        super();
        ranking = activity;
    }

    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        ranking.year = year;
        ranking.month = month;
        ranking.day = day;
        if(!ranking.formatDate(ranking.year, ranking.month, ranking.day).equals(ranking.selectedDate))
        {
            ranking.selectedDate = ranking.formatDate(ranking.year, ranking.month, ranking.day);
            RankingA.loadRanking(ranking,ranking.selectedDate);
            ranking.dateText.setText(ranking.selectedDate);
        }
    }

    final RankingA ranking;
}
