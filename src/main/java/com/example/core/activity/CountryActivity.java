/*
 * Lets the user pick a country name from a searchable list and returns it to the caller. The list
 * is built from the display country names of all available locales, with duplicates removed and
 * then sorted, and is handed to CountryRecyclerviewAdapter. Each query change or submit filters
 * the adapter, and an empty query restores the full list. Selecting a country hides the keyboard
 * and finishes with the name under "result". A bottom_to_top animation is loaded with this screen
 * as its listener, and its callbacks are empty.
 */
package com.example.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.core.R;
import com.example.core.adapter.CountryRecyclerviewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryActivity extends AppCompatActivity implements CountryRecyclerviewAdapter.selectCountryListener, Animation.AnimationListener{
    /*var*/
    private CountryRecyclerviewAdapter mAdapter;
    /**
     * Last query text; the search listener reads it only to choose between filtering and restoring
     * the full list.
     */
    private String selectedText ="";
    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        animation  = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_to_top);
        animation.setAnimationListener(this);
        initializeUI();
    }
    /*initialize Ui*/
    private void initializeUI() {
        RecyclerView mRecyclerView = findViewById(R.id.recyclerViewCountryList);
        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<>();
        for (Locale locale : locales) {
            // Names are given in the device's default locale. Language-only locales return an
            // empty name, and several locales share one country (for example en_US and es_US),
            // which the check below collapses to one entry.
            String country = locale.getDisplayCountry();
            if (country.trim().length()>0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        // Plain String ordering, which is case-sensitive rather than locale-aware collation.
        Collections.sort(countries);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CountryRecyclerviewAdapter(this, countries);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCountryListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                selectedText =query;
                if (!selectedText.isEmpty()){
                    mAdapter.filter(query);
                }else {
                    showFullData();
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                selectedText = newText;
                if (!selectedText.isEmpty()){
                    mAdapter.filter(newText);
                }else {
                    showFullData();
                }
                return true;
            }
        });
        // Stops the search view from taking focus on its own.
        searchView.setFocusable(false);

    }
    /*show country list*/
    private void showFullData(){
        // The full list is read before the displayed data is cleared, and then it is reloaded into
        // the adapter.
        List<String> list = mAdapter.getAllActualData();
        mAdapter.clearPreviousData();
        mAdapter.updateData(list);
    }
    /*return selected country*/
    @Override
    public void onCountrySelected(String value) {
        hideKeyboard();
        Intent intent = new Intent();
        // The caller reads the chosen country name from the "result" extra.
        intent.putExtra("result",value);
        setResult(RESULT_OK,intent);
        finish();
    }
    public void hideKeyboard() {
        // The keyboard is hidden only when some view holds focus; otherwise nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
