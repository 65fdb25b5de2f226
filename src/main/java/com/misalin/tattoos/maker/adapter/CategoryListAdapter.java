package com.misalin.tattoos.maker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The category names, each row the layout's TextView showing one name.
 */
public class CategoryListAdapter extends ArrayAdapter<String> {

	public CategoryListAdapter(Context context, int layout, String[] names) {
		super(context, layout, names);
	}
}
