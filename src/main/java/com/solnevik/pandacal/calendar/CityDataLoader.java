/*
 * Turns the city asset into the three lookup levels the city picker turns through. Each public
 * loader rereads the whole file through readRows and keeps one level, and the lists line up only
 * because all three see the same file order. A level's entry is made only when its key differs
 * from the previous row's, which is why the file must stay grouped.
 */
package com.solnevik.pandacal.calendar;

import android.content.Context;

import com.solnevik.pandacal.model.City;
import com.solnevik.pandacal.model.Memo;
import com.solnevik.pandacal.model.Quote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The city table of the weather city picker, read from assets/cities.txt. Each line is
 * "continent|country|city|woeid", grouped by continent and then by country. A continent's or a
 * country's name is also its tag, the key to the level below.
 */
public class CityDataLoader {

    /** The continents, in file order. */
    public static ArrayList<Memo> loadProvinces(Context context) {
        ArrayList<Memo> continents = new ArrayList<Memo>();
        // With rows Asia|Japan|Tokyo|w1, Asia|Japan|Osaka|w2 and Europe|France|Paris|w3, this
        // gives [Asia, Europe].
        for (String[] row : readRows(context)) {
            // Only the last entry is compared, so a continent that comes back after another one
            // gets a second entry.
            if (continents.isEmpty() || !continents.get(continents.size() - 1).getTag().equals(row[0])) {
                Memo continent = new Memo();
                continent.setContent(row[0]);
                continent.setTag(row[0]);
                continents.add(continent);
            }
        }
        return continents;
    }

    /** The countries of each continent tag, in file order. */
    public static HashMap<String, ArrayList<Quote>> loadDistricts(Context context) {
        HashMap<String, ArrayList<Quote>> countries = new HashMap<String, ArrayList<Quote>>();
        for (String[] row : readRows(context)) {
            ArrayList<Quote> list = countries.get(row[0]);
            if (list == null) {
                list = new ArrayList<Quote>();
                countries.put(row[0], list);
            }
            // The same last-entry check runs within each continent's list; for the rows above,
            // Asia maps to [Japan] and Europe to [France].
            if (list.isEmpty() || !list.get(list.size() - 1).getTag().equals(row[1])) {
                Quote country = new Quote();
                country.setContent(row[1]);
                country.setTag(row[1]);
                list.add(country);
            }
        }
        return countries;
    }

    /** The cities of each country tag, in file order: getName is the name, getWoeid the woeid. */
    public static HashMap<String, ArrayList<City>> loadCities(Context context) {
        HashMap<String, ArrayList<City>> cities = new HashMap<String, ArrayList<City>>();
        for (String[] row : readRows(context)) {
            // Keyed by the country name alone, and every row adds a city, so Japan maps to [Tokyo,
            // Osaka].
            ArrayList<City> list = cities.get(row[1]);
            if (list == null) {
                list = new ArrayList<City>();
                cities.put(row[1], list);
            }
            City city = new City();
            city.setName(row[2]);
            city.setWoeid(row[3]);
            list.add(city);
        }
        return cities;
    }

    private static ArrayList<String[]> readRows(Context context) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // split takes a regex, so the pipe is escaped; an unescaped one would match the
                // empty string and split between every character.
                rows.add(line.split("\\|"));
            }
            reader.close();
        } catch (IOException e) {
            // A read failure keeps the rows read so far, possibly none, so the loaders then return
            // shorter or empty results.
            e.printStackTrace();
        }
        return rows;
    }
}
