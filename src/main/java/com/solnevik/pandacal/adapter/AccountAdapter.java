/*
 * Shows each account ListItem as a row with its text and a check icon that appears only when the
 * item is enabled. A row view is inflated once, its two child views are cached in a ViewHolder
 * stored as the view's tag, and later positions reuse them.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.ListItem;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ListItem> accounts;

    public AccountAdapter(Context context, ArrayList<ListItem> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_account, null);
            holder = new ViewHolder();
            holder.accountName = (TextView) convertView.findViewById(R.id.tv_account);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        ListItem item = accounts.get(position);
        holder.accountName.setText(item.getText());

        // Both branches set visibility because a recycled row may still show the icon state of the
        // item it held before.
        if (item.getEnabled()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView accountName;
        ImageView checkIcon;
    }

}
