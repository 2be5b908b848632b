// Stand-in for the Avocarrot in-stream ad adapter (ad service, not rebuilt here): it shows the
// wrapped adapter's rows and places no ads between them.
package com.avocarrot.androidsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AvocarrotInstream extends BaseAdapter {
    private final BaseAdapter adapter;

    public AvocarrotInstream(BaseAdapter adapter, Activity activity, String apiKey, String placementKey) {
        this.adapter = adapter;
    }

    public void setLogger(boolean enabled, String level) {
    }

    public void setSandbox(boolean sandbox) {
    }

    public void setFrequency(int first, int every) {
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
