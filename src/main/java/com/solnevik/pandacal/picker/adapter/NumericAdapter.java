/*
 * The list is filled eagerly: min 1 and max 12 give 12 items, and max below min gives an empty
 * list.
 */
package com.solnevik.pandacal.picker.adapter;

import java.util.ArrayList;

/**
 * The numbers min to max: item i is min + i.
 */
public class NumericAdapter extends ListAdapter<Integer> {

    public NumericAdapter(int min, int max) {
        super(new ArrayList<Integer>());
        for (int i = min; i <= max; i++) {
            items.add(i);
        }
    }
}
