/*
 * Binds EventItem objects to item_repeat rows, showing getDescription as the label and the check
 * icon when isAllDay is true. Row views are reused through a holder in the view's tag, and there
 * is no divider to manage.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.EventItem;

import java.util.ArrayList;

public class RepeatAdapter extends BaseAdapter {
	class RepeatViewHolder {
        ImageView checkedIcon;
        TextView labelText;
    }

	private Context context;
	/**
	 * Held by reference; the caller's list is read on every getCount and getView call.
	 */
	private ArrayList<EventItem> repeatItems;

	public RepeatAdapter(Context context, ArrayList<EventItem> items) {
		this.context = context;
		this.repeatItems = items;
	}

	@Override
	public int getCount() {

		return repeatItems.size();
	}

	@Override
	public Object getItem(int position) {
		return repeatItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		RepeatViewHolder holder;

		if (view == null) {
			view = View.inflate(context, R.layout.item_repeat, null);
			holder = new RepeatViewHolder();

            holder.labelText = (TextView) view.findViewById(R.id.tv_repeat);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);

			view.setTag(holder);
		} else {
			holder = (RepeatViewHolder) view.getTag();
		}
		EventItem repeat = repeatItems.get(position);

        holder.labelText.setText(repeat.getDescription());
        // Both visibilities are set so a reused row never keeps the icon state of its previous
        // item.
        if (repeat.isAllDay()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
		return view;
	}
}
