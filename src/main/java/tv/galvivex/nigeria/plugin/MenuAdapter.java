/*
 * Feeds the navigation drawer list. The list view asks getCount for the number of rows and getView
 * for each row, and getView reads the NavItem at that position from the list given to the
 * constructor.
 */
package tv.galvivex.nigeria.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.galvivex.nigeria.R;

/**
 * Adapter of the navigation drawer list: one drawer_item row per NavItem, showing its icon and
 * title.
 */
public class MenuAdapter extends BaseAdapter {

    Context context;
    /**
     * The list is held by reference, so changes the caller makes to it show up once the list view
     * redraws.
     */
    ArrayList<NavItem> mNavItems;

    public MenuAdapter(Activity mainActivity, ArrayList<NavItem> navItems) {
        context = mainActivity;
        mNavItems = navItems;
    }

    @Override
    public int getCount() {
        return mNavItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no other id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        // A recycled row is reused as it is. Its title and icon are overwritten below, so no old
        // values remain.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.drawer_item, parent, false);
        } else {
            rowView = convertView;
        }

        TextView titleView = (TextView) rowView.findViewById(R.id.title);
        ImageView iconView = (ImageView) rowView.findViewById(R.id.icon);

        titleView.setText(mNavItems.get(position).mTitle);
        iconView.setImageResource(mNavItems.get(position).mIcon);

        return rowView;
    }
}
