/*
 * Backs a list of devices, where each row shows the device name, a highlight when it is the
 * selected position and a color swatch chosen from the device's color code. Rows are recycled
 * through a DeviceViewHolder kept in the view's tag, so getView must reset every view it may have
 * changed on a previous item.
 */
package xm.com.imagecut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvivex.daike.R;

import java.util.List;

import xm.com.imagecut.model.Device;

public class DeviceAdapter extends BaseAdapter {
    private List<Device> devices;
    /**
     * Starts at 0, so the first row appears selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Context context;
    LayoutInflater inflater;

    public DeviceAdapter(List<Device> devices,Context context) {
        this.devices = devices;
        this.context=context;
        inflater=LayoutInflater.from(this.context);
    }

    /**
     * Only stores the index; visible rows change once the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceViewHolder holder = null;

        // A passed-in view is reused only if its tag is a DeviceViewHolder; otherwise a fresh row
        // is inflated and tagged.
        if (view != null) {
            if (view.getTag() instanceof DeviceViewHolder)
                holder = (DeviceViewHolder) view.getTag();
        }

        if (holder == null) {
            view = inflater.inflate(R.layout.list_item_phone, null);
            holder = new DeviceViewHolder(this, view);
            view.setTag(holder);
        }
        Device d = devices.get(position);
        holder.phoneName.setText(d.name);
        if (position == selectedPosition) {
            holder.selectState.setVisibility(View.VISIBLE);
            holder.phoneName.setTextColor(Color.rgb(255, 35, 55));
            holder.background.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            holder.selectState.setVisibility(View.GONE);
            holder.phoneName.setTextColor(Color.rgb(0, 0, 0));
            holder.background.setBackgroundColor(Color.rgb(247, 247, 247));

        }
        // Codes 1, 2 and 3 each pick a drawable; any other code sets none, so a recycled row keeps
        // the image it showed before.
        if (d.color == 1)
            holder.phoneColor.setImageResource(R.drawable.black);
        if (d.color == 2)
            holder.phoneColor.setImageResource(R.drawable.wihte);
        if (d.color == 3)
            holder.phoneColor.setImageResource(R.drawable.jinse);
        return view;
    }
}
