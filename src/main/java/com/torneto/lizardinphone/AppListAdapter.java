/*
 * Backs the more-apps ListView. Each row is inflated from rowlay once, and its three child views
 * are cached in an AppRowHolder stored as the view's tag. Recycled rows reuse that holder, so
 * getView only rebinds the title, description and icon from the AppInfo at that position.
 */
package com.torneto.lizardinphone;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneto.lizardinphone.moreapps.AppInfo;

public class AppListAdapter extends ArrayAdapter<AppInfo>{

	private Context context;
	private Resources resources;
	private AppInfo[] apps;
	private String cachedTag = null;
	
	public AppListAdapter(Context context, int resource, AppInfo[] objects) {
		super(context, resource, objects);
		this.apps = objects;
		this.resources = context.getResources();
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag cannot supply a holder, so it is replaced by a freshly
        // inflated row, just like a missing view.
        if (convertView == null || convertView.getTag() == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.rowlay, null);
                AppRowHolder holder = new AppRowHolder();
                holder.iconView = (ImageView)convertView.findViewById(R.id.imageview_icon);
                holder.titleView = (TextView)convertView.findViewById(R.id.textview_title);
                holder.descriptionView = (TextView)convertView.findViewById(R.id.textview_description);
                convertView.setTag(holder);
        }
        AppInfo app = apps[position];
        // Null entries are skipped, which leaves the row's views as they were.
        if (app != null) {
                AppRowHolder holder = (AppRowHolder)convertView.getTag();
                holder.titleView.setText(app.title);
                holder.descriptionView.setText(app.description);
                holder.iconView.setImageResource(app.iconRes);
        }

        return convertView;
	}
	
	/**
	 * Holds one row's child views, so rebinding a recycled row needs no findViewById lookups.
	 */
	static class AppRowHolder {
		TextView titleView;
		TextView descriptionView;
		ImageView iconView;
	}
	
}
