/*
 * Supplies a RecyclerView with one icon row per package name, drawing each icon from
 * AppInfoManager. The package list is the caller's own object, so getItemCount and bindHolder see
 * whatever that list holds. addPackage inserts into it without notifying the adapter, so the
 * caller must report the insertion for the view to change.
 */
package com.fendenor.superbattery.ui.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.manager.AppInfo;
import com.fendenor.superbattery.base.manager.AppInfoManager;

import java.util.List;

public class ScanListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> packageNames;
    private AppInfoManager appInfoManager;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // RecyclerView passes the view type here; every type gets the same holder layout.
        return createHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder.
        bindHolder((ScanItemHolder) holder, position);
    }

    public ScanListAdapter(Context context, List<String> packageNames) {
        this.context = context;
        this.packageNames = packageNames;
        appInfoManager = AppInfoManager.getInstance(context);
    }

    public ScanItemHolder createHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.scan_list_item, parent, false);
        return new ScanItemHolder(view);
    }

    /**
     * A lookup or icon failure is logged and clears the holder's image, so that a recycled view
     * does not keep another app's icon.
     */
    public void bindHolder(ScanItemHolder holder, int position) {
        try {
            AppInfo appInfo = appInfoManager.getAppInfo(packageNames.get(position));
            holder.icon.setImageDrawable(appInfo.getIcon());
        } catch (Exception e) {
            e.printStackTrace();
            holder.icon.setImageDrawable(null);
        }
    }

    /**
     * position must lie from 0 to the current size; for a list of 3, position 3 appends and 4
     * throws IndexOutOfBoundsException.
     */
    public void addPackage(String packageName, int position) {
        packageNames.add(position, packageName);
    }

    @Override
    public int getItemCount() {
        return packageNames.size();
    }

    static class ScanItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ScanItemHolder(View view) {
            super(view);
            // Looked up once per holder and reused on every rebind.
            icon = view.findViewById(R.id.scanning_item_image);
        }
    }
}
