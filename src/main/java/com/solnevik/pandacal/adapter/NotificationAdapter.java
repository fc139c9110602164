/*
 * Binds NotificationItem objects to item_notification rows; each row shows getTitle and shows the
 * check icon only when getChecked is true. Row views are inflated once and reused through a holder
 * kept in the view's tag, so each bind sets the text and the icon state again.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.NotificationItem;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
    class NotificationViewHolder {
        ImageView checkedIcon;
        TextView titleText;
    }

    private Context context;
    /**
     * Held by reference; getCount and getView read it on every call, so the widget must be told to
     * refresh when its size changes.
     */
    private ArrayList<NotificationItem> notifications;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {

        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NotificationViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_notification, null);
            holder = new NotificationViewHolder();

            holder.titleText = (TextView) view.findViewById(R.id.tv_notification);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);

            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }
        NotificationItem notifyItem = notifications.get(position);
        holder.titleText.setText(notifyItem.getTitle());
        // The GONE branch matters because a reused row may still show the icon from the item it
        // held before.
        if (notifyItem.getChecked()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
