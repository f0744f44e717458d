package com.selravik.wheetalk.app.common.countrycode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.CountryCodes;

/**
 * Picks the country calling code of a phone number; the result carries it as "+code" in
 * MOBILE_CODE_BEAN.
 */
public class CountryCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        initTopBar();
        setTopBarTitle(R.string.country_code_area);
        String[] rows = new String[CountryCodes.CODES.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Locale("", CountryCodes.REGIONS[i]).getDisplayCountry() + "  +" + CountryCodes.CODES[i];
        }
        ListView list = (ListView) findViewById(R.id.country_code_lv);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("MOBILE_CODE_BEAN", "+" + CountryCodes.CODES[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        topBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
