/*
 * Binds M1006CountryF's annotated fields to views of its layout and clears them again.
 * ButterKnife.inject, called from the fragment's onCreateView, reaches inject with the root view
 * as source; reset sets the same fields back to null. Each id must exist in the layout, because
 * findRequiredView is used for all of them.
 */
package com.callaza.finance.m1006.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fx678.shenyin7.finace.R;

public class M1006CountryF$$ViewInjector<T extends M1006CountryF>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView looks up the id in source and castView converts the view to the field's
    // type; the field name string lets a missing or wrongly typed view be reported by name.
    target.rg = ((RadioGroup)finder.castView((View)finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'"));
    // Each TextView below follows the same pattern; they come in time and value pairs, one pair
    // per indicator filled by showCountry.
    target.tv_gdp_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_gdp_time, "field 'tv_gdp_time'"), R.id.tv_gdp_time, "field 'tv_gdp_time'"));
    target.tv_gdp_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_gdp_val, "field 'tv_gdp_val'"), R.id.tv_gdp_val, "field 'tv_gdp_val'"));
    target.tv_cpi_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_cpi_time, "field 'tv_cpi_time'"), R.id.tv_cpi_time, "field 'tv_cpi_time'"));
    target.tv_cpi_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_cpi_val, "field 'tv_cpi_val'"), R.id.tv_cpi_val, "field 'tv_cpi_val'"));
    target.tv_ppi_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ppi_time, "field 'tv_ppi_time'"), R.id.tv_ppi_time, "field 'tv_ppi_time'"));
    target.tv_ppi_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ppi_val, "field 'tv_ppi_val'"), R.id.tv_ppi_val, "field 'tv_ppi_val'"));
    target.tv_une_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_une_val, "field 'tv_une_val'"), R.id.tv_une_val, "field 'tv_une_val'"));
    target.tv_une_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_une_time, "field 'tv_une_time'"), R.id.tv_une_time, "field 'tv_une_time'"));
    target.tv_ind_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ind_val, "field 'tv_ind_val'"), R.id.tv_ind_val, "field 'tv_ind_val'"));
    target.tv_ind_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ind_time, "field 'tv_ind_time'"), R.id.tv_ind_time, "field 'tv_ind_time'"));
    target.tv_ret_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ret_val, "field 'tv_ret_val'"), R.id.tv_ret_val, "field 'tv_ret_val'"));
    target.tv_ret_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ret_time, "field 'tv_ret_time'"), R.id.tv_ret_time, "field 'tv_ret_time'"));
    target.tv_tra_val = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tra_val, "field 'tv_tra_val'"), R.id.tv_tra_val, "field 'tv_tra_val'"));
    target.tv_tra_time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tra_time, "field 'tv_tra_time'"), R.id.tv_tra_time, "field 'tv_tra_time'"));
  }

  /**
   * Nulls the fifteen fields that inject sets; after this, any use of them by the fragment hits
   * null until inject runs again.
   */
  public void reset(T target)
  {
    target.rg = null;
    target.tv_gdp_time = null;
    target.tv_gdp_val = null;
    target.tv_cpi_time = null;
    target.tv_cpi_val = null;
    target.tv_ppi_time = null;
    target.tv_ppi_val = null;
    target.tv_une_val = null;
    target.tv_une_time = null;
    target.tv_ind_val = null;
    target.tv_ind_time = null;
    target.tv_ret_val = null;
    target.tv_ret_time = null;
    target.tv_tra_val = null;
    target.tv_tra_time = null;
  }
}
