/*
 * Binds a list of NotifySetting objects to rows of the item_religious layout. getView inflates a
 * row only when no recycled view is passed, and keeps its three child views in a holder stored as
 * the view's tag. It then writes the item's getSound text, shows the check icon when isVibrate is
 * true, and hides the divider on the last row only.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.NotifySetting;

import java.util.ArrayList;

public class FestivalAdapter extends BaseAdapter {
	class FestivalViewHolder {
        View divider;
        ImageView checkedIcon;
        TextView nameText;
    }

	private Context context;
	/**
	 * Held by reference, so changes the caller makes to this list appear once the widget
	 * refreshes.
	 */
	private ArrayList<NotifySetting> festivalItems;

	public FestivalAdapter(Context context, ArrayList<NotifySetting> items) {
		this.context = context;
		this.festivalItems = items;
	}

	@Override
	public int getCount() {

		return festivalItems.size();
	}

	@Override
	public Object getItem(int position) {
		return festivalItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FestivalViewHolder holder;

		if (view == null) {
			view = View.inflate(context, R.layout.item_religious, null);
			holder = new FestivalViewHolder();

            holder.nameText = (TextView) view.findViewById(R.id.tv_religious);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);
            holder.divider = view.findViewById(R.id.line);

			view.setTag(holder);
		} else {
			holder = (FestivalViewHolder) view.getTag();
		}
		NotifySetting festival = festivalItems.get(position);

        holder.nameText.setText(festival.getSound());
        // Both branches set visibility because a recycled row may still show the state of the item
        // it held before.
        if (festival.isVibrate()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        if (position == festivalItems.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
		return view;
	}
}
