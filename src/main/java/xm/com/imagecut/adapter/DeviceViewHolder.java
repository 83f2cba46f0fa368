/*
 * Caches the four child views of one inflated device row, so getView can update them without
 * repeated findViewById lookups. It also holds a reference to the adapter that built it.
 */
package xm.com.imagecut.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivex.daike.R;

class DeviceViewHolder {
    final DeviceAdapter adapter;
    LinearLayout background;
    ImageView selectState;
    ImageView phoneColor;
    TextView phoneName;
    
    public DeviceViewHolder(DeviceAdapter deviceAdapter, View view) {
        adapter = deviceAdapter;
        background = (LinearLayout) view.findViewById(R.id.ll_background);
        selectState = (ImageView) view.findViewById(R.id.select_state);
        phoneColor = (ImageView) view.findViewById(R.id.phone_color);
        phoneName = (TextView) view.findViewById(R.id.phone_name);
    }
}
