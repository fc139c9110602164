/*
 * Fills three wheels from the loader's continent list and its two tag maps, finding each level by
 * the tag of the item selected one wheel to the left. setData must run before the picker is shown,
 * because the listeners and onConfirm read the lists it stores. Turning the first wheel resets the
 * other two to their first items, and turning the second resets only the third. The countries
 * field is the list the country wheel shows now; showCities reads it, so it must be refreshed
 * first.
 */
package com.solnevik.pandacal.picker;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solnevik.pandacal.model.City;
import com.solnevik.pandacal.model.Memo;
import com.solnevik.pandacal.model.Quote;
import com.solnevik.pandacal.picker.adapter.ListAdapter;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.picker.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Continent, country and city wheels in an overlay. Turning a wheel reloads the wheels right of
 * it from the lists under its item's tag. Done hands the three indexes to the listener. The
 * wheels wrap around if WheelView.cyclic is set when the picker is made.
 */
public class CityPicker extends PickerDialog {
    /**
     * The constructor's type argument takes this single value and is not read.
     */
    public enum PickerType {
        YEAR_MONTH_DAY
    }

    public interface OnCityPickListener {
        /** Indexes into the city, country and continent lists, in that order. */
        void onCityPick(int districtId, int cityId, int provinceId);
    }

    private final WheelView[] wheels = new WheelView[3];
    private ArrayList<Memo> continents;
    private HashMap<String, ArrayList<Quote>> countriesByTag;
    private HashMap<String, ArrayList<City>> citiesByTag;
    private ArrayList<Quote> countries;
    private OnCityPickListener listener;

    public CityPicker(Context context, PickerType type) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context, null);
            // Width 0 with weight 1 splits the row evenly among the three wheels.
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setPickerView(row);
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // showCountries must run first, since it replaces the countries list that
                // showCities reads.
                showCountries(index, 0);
                showCities(0, 0);
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showCities(index, 0);
            }
        });
    }

    /** defaultName is not shown: the wheels start on the given indexes. */
    public void setData(String defaultName, ArrayList<Memo> continents, HashMap<String, ArrayList<Quote>> countriesByTag,
                        HashMap<String, ArrayList<City>> citiesByTag, int continent, int country, int city) {
        this.continents = continents;
        this.countriesByTag = countriesByTag;
        this.citiesByTag = citiesByTag;
        ArrayList<String> names = new ArrayList<String>();
        for (Memo memo : continents) {
            names.add(memo.getContent());
        }
        wheels[0].setAdapter(new ListAdapter<String>(names));
        // For continent 1, country 0 and city 3, the wheels open on the second continent, its
        // first country and that country's fourth city.
        wheels[0].setCurrentItem(continent);
        showCountries(continent, country);
        showCities(country, city);
    }

    private void showCountries(int continent, int selected) {
        // The continent's tag is the key into countriesByTag, and the list found there is kept for
        // showCities.
        countries = countriesByTag.get(continents.get(continent).getTag());
        ArrayList<String> names = new ArrayList<String>();
        for (Quote quote : countries) {
            names.add(quote.getContent());
        }
        wheels[1].setAdapter(new ListAdapter<String>(names));
        wheels[1].setCurrentItem(selected);
    }

    private void showCities(int country, int selected) {
        ArrayList<String> names = new ArrayList<String>();
        // The country's tag, which is its name, is the key into citiesByTag.
        for (City city : citiesByTag.get(countries.get(country).getTag())) {
            names.add(city.getName());
        }
        wheels[2].setAdapter(new ListAdapter<String>(names));
        wheels[2].setCurrentItem(selected);
    }

    /** Whether a touch outside the overlay closes it. */
    public void setTouchable(boolean touchable) {
        setCanceledOnTouchOutside(touchable);
    }

    /** Whether the screen behind the overlay is dimmed. */
    public void setShadowVisible(boolean visible) {
        if (visible) {
            // FLAG_DIM_BEHIND makes the window dim what lies behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Nothing to bind: the overlay was made on its context. */
    public void init(Activity activity, boolean inline) {
    }

    public void setOnCityPickListener(OnCityPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // A listener must be set first. With the wheels on city 3, country 0 and continent 1, the
        // call is onCityPick(3, 0, 1).
        listener.onCityPick(wheels[2].getCurrentItem(), wheels[1].getCurrentItem(), wheels[0].getCurrentItem());
    }
}
