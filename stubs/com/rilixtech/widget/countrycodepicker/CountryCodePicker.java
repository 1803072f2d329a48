// A small stand-in for the CountryCodePicker library (com.rilixtech.widget.countrycodepicker) written for
// this project, because the library is not served by the registry. It has only what the app uses: the
// view itself (inflated from a layout, so the (Context, AttributeSet) constructor) and
// getSelectedCountryCode(). It is a Spinner over a compact built-in table of common countries and their
// dialing codes; it starts on the device locale's country when that is in the table.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends Spinner {

    /** ISO 3166 country code and dialing code (without the plus sign). */
    private static final String[][] COUNTRIES = {
            {"GB", "44"}, {"IE", "353"}, {"US", "1"}, {"CA", "1"}, {"AU", "61"}, {"NZ", "64"},
            {"IN", "91"}, {"PK", "92"}, {"BD", "880"}, {"LK", "94"}, {"NP", "977"}, {"PH", "63"},
            {"NG", "234"}, {"GH", "233"}, {"KE", "254"}, {"ZA", "27"}, {"ZW", "263"}, {"ZM", "260"},
            {"UG", "256"}, {"FR", "33"}, {"DE", "49"}, {"ES", "34"}, {"PT", "351"}, {"IT", "39"},
            {"NL", "31"}, {"BE", "32"}, {"PL", "48"}, {"RO", "40"}, {"BG", "359"}, {"LT", "370"},
            {"LV", "371"}, {"GR", "30"}, {"HU", "36"}, {"CZ", "420"}, {"SK", "421"}, {"AE", "971"},
            {"SA", "966"}, {"CN", "86"}, {"JP", "81"}, {"MY", "60"}, {"SG", "65"}, {"BR", "55"},
            {"MX", "52"},
    };

    private final List<String[]> countries = new ArrayList<>(Arrays.asList(COUNTRIES));

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // shown sorted by country name
        Collections.sort(countries, (a, b) -> name(a[0]).compareToIgnoreCase(name(b[0])));
        List<String> labels = new ArrayList<>();
        int selected = 0;
        String localeCountry = Locale.getDefault().getCountry();
        for (int i = 0; i < countries.size(); i++) {
            String[] country = countries.get(i);
            labels.add(name(country[0]) + " (+" + country[1] + ")");
            if (country[0].equals(localeCountry)) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(selected);
    }

    private static String name(String isoCode) {
        return new Locale("", isoCode).getDisplayCountry();
    }

    /** The selected country's dialing code without the plus sign, e.g. "44". */
    public String getSelectedCountryCode() {
        int position = getSelectedItemPosition();
        return countries.get(position < 0 ? 0 : position)[1];
    }
}
