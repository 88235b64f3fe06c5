/*
 * Shows economic indicators for one country at a time, chosen from a radio group. ButterKnife
 * injects the radio group and fourteen text views; onViewCreated sets up the refresh layout and
 * posts 903 to the handler, and loadCountries sends the request when online or posts 899
 * otherwise. updateRadioButtons rebuilds one button per entry in countries, and showCountry copies
 * the time and value pairs of one entry into the text views. The handler, callback and checked
 * listener reach this fragment through its package-private fields and final methods.
 */
package com.callaza.finance.m1006.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.m1006.model.CountryData;
import com.callaza.finance.m1006.model.CountryFlags;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.StringUtils;

import java.util.List;

public class M1006CountryF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;

    /**
     * Buttons and showCountry index into this list; each button's id equals its position here.
     */
    List<CountryData> countries;
    @InjectView(R.id.rg)
    RadioGroup rg;
    SwipeRefreshLayout refreshLayout;
    private LayoutInflater inflater;
    @InjectView(R.id.tv_gdp_time)	TextView tv_gdp_time;
    @InjectView(R.id.tv_gdp_val)	TextView tv_gdp_val;
    @InjectView(R.id.tv_cpi_time)	TextView tv_cpi_time;
    @InjectView(R.id.tv_cpi_val)	TextView tv_cpi_val;
    @InjectView(R.id.tv_ppi_time)	TextView tv_ppi_time;
    @InjectView(R.id.tv_ppi_val)	TextView tv_ppi_val;
    @InjectView(R.id.tv_une_val)	TextView tv_une_val;
    @InjectView(R.id.tv_une_time)	TextView tv_une_time;
    @InjectView(R.id.tv_ind_val)	TextView tv_ind_val;
    @InjectView(R.id.tv_ind_time)	TextView tv_ind_time;
    @InjectView(R.id.tv_ret_val)	TextView tv_ret_val;
    @InjectView(R.id.tv_ret_time)	TextView tv_ret_time;
    @InjectView(R.id.tv_tra_val)	TextView tv_tra_val;
    @InjectView(R.id.tv_tra_time)	TextView tv_tra_time;
    private CountryFlags countryModel;
    final Handler handler = new CountryHandler(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflating once keeps the same view, but inject runs on every call, so the fields point
        // at that view again after a reset.
        if(rootView==null)
            rootView = View.inflate(getActivity(), R.layout.m1006_country_f, null);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        countryModel = new CountryFlags();

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // The first load is posted to the handler instead of run inline.
        sendMessage(903);
    }

    final void sendMessage(int action){
        handler.sendEmptyMessage(action);
    }

    @SuppressLint("NewApi")
    final synchronized void loadCountries(){
        if(HttpUtils.isNetworkAvailable(getActivity())){
            // Old entries are cleared before the request, so until it answers showCountry finds no
            // index in range and changes nothing.
            if(countries != null)
                countries.clear();
            refreshLayout.setRefreshing(true);

            String begin = StringUtils.getTime(getActivity());
            String endDate = StringUtils.sign(begin);

            // begin goes out as the request time and endDate as its key. The result arrives in
            // CountryLoadCallback.
            ApiClient.getService().listCountryData("API_KEY_PLACEHOLDER", begin, endDate, new CountryLoadCallback(this));
        }else{
            sendMessage(899);

        }
    }

    @Override public void onRefresh() {
        sendMessage(903);
    }

    public void updateRadioButtons(){
        // Nothing is rebuilt for a null or empty list, so the old buttons stay on screen.
        if(countries != null && countries.size()>0){
            if(rg != null){
                // Old buttons are unchecked and removed before the new listener is attached, so
                // this clearing reaches only a listener set earlier.
                rg.clearCheck();
                rg.removeAllViews();
            }


            rg.setOnCheckedChangeListener(new CountryCheckedListener(this));

            try{
                for (int i = 0; i < countries.size(); i++) {
                    RadioButton rb = (RadioButton)inflater.inflate(R.layout.m1006_country_rb, null);
                    // Using the loop index as view id makes a button's id equal its position in
                    // countries, e.g. the third button has id 2.
                    rb.setId(i);
                    rb.setText(countries.get(i).name);
                    // The flag is found by country name, then country code, then drawable id. If a
                    // name has no mapping, the button is added without a flag.
                    try{
                        Drawable drawable = getActivity().getResources().getDrawable((Integer) countryModel.getFlags().get(countryModel.getCountryCodes().get(countries.get(i).name)));
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        rb.setCompoundDrawables(null, drawable, null,null);
                    }catch(Exception e){
                    }
                    rg.addView(rb);
                    // The first button starts checked; RadioGroup passes that check to the
                    // listener set above.
                    if(i == 0){
                        rb.setChecked(true);
                    }
                }
            }catch(Exception e){
            }
        }
    }

    final void showCountry(int idx){

        // A null list, a negative index or one past the end leaves the text views unchanged; e.g.
        // with three countries only 0 to 2 are shown.
        if (countries != null && countries.size() > idx && idx >= 0) {
            // gdp
            tv_gdp_time.setText(countries.get(idx).gdpTime);
            tv_gdp_val.setText(countries.get(idx).gdpValue);

            // cpi
            tv_cpi_time.setText(countries.get(idx).cpiTime);
            tv_cpi_val.setText(countries.get(idx).cpiValue);

            // ppi
            tv_ppi_time.setText(countries.get(idx).ppiTime);
            tv_ppi_val.setText(countries.get(idx).ppiValue);

            // 失业率
            tv_une_time.setText(countries.get(idx).unemploymentTime);
            tv_une_val.setText(countries.get(idx).unemploymentValue);

            // 工业生产
            tv_ind_time.setText(countries.get(idx).industryTime);
            tv_ind_val.setText(countries.get(idx).industryValue);

            // 零售销售
            tv_ret_time.setText(countries.get(idx).retailTime);
            tv_ret_val.setText(countries.get(idx).retailValue);

            // 贸易账
            tv_tra_time.setText(countries.get(idx).tradeTime);
            tv_tra_val.setText(countries.get(idx).tradeValue);

        }
    }
}
