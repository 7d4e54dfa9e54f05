/*
 * Shows the dialog's filtered, name-sorted media routes and selects one on tap. Each row shows the
 * route name and, when it is non-empty, its description, and rows for disabled routes are drawn
 * disabled. A tap on an enabled route calls select() and dismisses the dialog.
 */
package com.selrania.focalcast.airplay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrania.focalcast.R;

import java.util.List;

final class RouteAdapter extends ArrayAdapter<RouteInfo> implements
        AdapterView.OnItemClickListener{
    final RouteChooserDialog dialog;

    /**
     * items is the dialog's routes list, which refreshRoutes clears, refills, filters and sorts in
     * place before it notifies this adapter.
     */
    public RouteAdapter(RouteChooserDialog dialog,Context context, List<RouteInfo> items) {
        super(context, 0, items);
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
    }

    private final LayoutInflater inflater;

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row, so rows for disabled routes
        // cannot be clicked.
        return false;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mr_media_route_list_item, parent, false);
        }
        final RouteInfo item = getItem(position);
        final TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
        final TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);

        text1.setText(item.getName());
        text1.setTextColor(Color.BLACK);
        String description = item.getDescription();
        if (TextUtils.isEmpty(description)) {
            text2.setVisibility(View.GONE);
            // The text is cleared as well as hidden because a recycled row may still hold an
            // earlier route's description.
            text2.setText("");
        } else {
            text2.setVisibility(View.VISIBLE);
            text2.setText(description);
        }

        text2.setTextColor(Color.BLACK);
        // Rows that are not enabled are drawn disabled, match isEnabled, and are ignored by
        // onItemClick.
        convertView.setEnabled(item.isEnabled());

        return convertView;
    }
    @Override
    public final boolean isEnabled(int position) {
        final RouteInfo item = getItem(position);
        return item.isEnabled();
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final RouteInfo item = getItem(position);
        // The check is made again at click time, since the route's state may have changed after
        // the row was drawn.
        if (item.isEnabled()) {
            item.select();
            dialog.dismiss();
        }
    }
}
