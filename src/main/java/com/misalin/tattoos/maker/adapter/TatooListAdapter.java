/*
 * Lists the file names of one asset folder. For each row it opens folder/name from the app's
 * assets and decodes it into the row's ImageView.
 */
package com.misalin.tattoos.maker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The tattoo files of one asset folder; each row is the layout's ImageView showing folder/file.
 */
public class TatooListAdapter extends ArrayAdapter<String> {
	private final int layout;
	private final String folder;

	public TatooListAdapter(Context context, int layout, String[] files, String folder) {
		super(context, layout, files);
		this.layout = layout;
		this.folder = folder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. The layout's root must be an ImageView or the
		// cast fails.
		ImageView row = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false));
		try {
			InputStream in = getContext().getAssets().open(folder + "/" + getItem(position));
			row.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			row.setImageBitmap(null);
		}
		return row;
	}
}
