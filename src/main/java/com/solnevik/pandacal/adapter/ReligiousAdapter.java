/*
 * Binds AlarmSetting objects to item_religious rows, the same layout FestivalAdapter uses. Each
 * row shows getRingtone as its text and shows the check icon when isEnabled is true. It hides the
 * divider line on the last row, so the list ends without a separator. A holder in the view's tag
 * saves the child lookups on recycled rows.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.AlarmSetting;

import java.util.ArrayList;

public class ReligiousAdapter extends BaseAdapter {
	class ReligiousViewHolder {
        View divider;
        ImageView checkedIcon;
        TextView nameText;
    }

	private Context context;
	private ArrayList<AlarmSetting> religiousItems;

	public ReligiousAdapter(Context context, ArrayList<AlarmSetting> items) {
		this.context = context;
		this.religiousItems = items;
	}

	@Override
	public int getCount() {

		return religiousItems.size();
	}

	@Override
	public Object getItem(int position) {
		return religiousItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ReligiousViewHolder holder;

		if (view == null) {
			view = View.inflate(context, R.layout.item_religious, null);
			holder = new ReligiousViewHolder();

            holder.nameText = (TextView) view.findViewById(R.id.tv_religious);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);
            holder.divider = view.findViewById(R.id.line);

			view.setTag(holder);
		} else {
			holder = (ReligiousViewHolder) view.getTag();
		}

		AlarmSetting religious = religiousItems.get(position);
        holder.nameText.setText(religious.getRingtone());
        if (religious.isEnabled()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        // With five items, only position 4 hides the divider. Every other position sets it visible
        // again, since a recycled row may come from the last position.
        if (position == religiousItems.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
		return view;
	}
}
