package app.notification.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallaria.notificationlockscreen.R;

/**
 * The lock screen's PIN pad: twelve cells, 1 to 9, a blank, 0, a blank. Each key's tag is its
 * position, which the touch listener turns into a digit; the blanks at 9 and 11 take no touch.
 */
public class PinPadAdapter extends BaseAdapter {
    public Context context;
    public View.OnTouchListener touchListener;

    public PinPadAdapter(Context context, View.OnTouchListener touchListener) {
        this.context = context;
        this.touchListener = touchListener;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(R.layout.pp_pin_pad_key, parent, false));
        key.setTag(position);
        if (position == 9 || position == 11) {
            key.setText("");
            key.setVisibility(View.INVISIBLE);
            key.setOnTouchListener(null);
        } else {
            key.setText(String.valueOf(position < 9 ? position + 1 : 0));
            key.setVisibility(View.VISIBLE);
            key.setOnTouchListener(this.touchListener);
        }
        return key;
    }
}
