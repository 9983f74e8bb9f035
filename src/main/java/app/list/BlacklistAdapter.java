/*
 * Shows AppInfo items as rows with a label, an icon and a checkbox that reflects each item's
 * selected flag. A row inflated for the first time stores a BlacklistHolder in its tag for reuse.
 * Clicking a checkbox flips selected on the AppInfo object in the list that the caller passed in,
 * so the caller can read the choices from that same list afterwards.
 */
package app.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.tswipepro.Cls.AppInfo;
import com.solvitix.tswipepro.R;

import java.util.List;

public class BlacklistAdapter extends ArrayAdapter<AppInfo> {

    private final Activity activity;
    private final List<AppInfo> items;

    public BlacklistAdapter(Activity activity, List<AppInfo> items) {
        super(activity, R.layout.lytrow_lstvwappblacklist, items);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Any exception returns convertView as given, which is null when no row was offered for reuse.
     */
    @Override @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            View rowView;
            BlacklistHolder blacklistHolder;
            if(convertView == null) {
                rowView = activity.getLayoutInflater().inflate(R.layout.lytrow_lstvwappblacklist, null, true);
                blacklistHolder = new BlacklistHolder();

                blacklistHolder.title = rowView.findViewById(R.id.txt_lytrowlstvwappblacklist);
                blacklistHolder.icon = rowView.findViewById(R.id.img_lytrowlstvwappblacklist);
                blacklistHolder.checkBox = rowView.findViewById(R.id.chckbx_lytrowlstvwappblacklist);

                rowView.setTag(blacklistHolder);
            } else {
                rowView = convertView;
            }

            blacklistHolder = (BlacklistHolder) rowView.getTag();

            blacklistHolder.title.setText(items.get(position).label);
            blacklistHolder.icon.setImageDrawable(items.get(position).icon);
            // The check state is reset from the model on every bind, because otherwise a recycled
            // row would still show the previous item's check.
            blacklistHolder.checkBox.setChecked(items.get(position).selected);

            // Toggle the item's selection state when its checkbox is clicked
            blacklistHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The listener is replaced on each bind and captures this call's position,
                        // so a recycled row toggles the item it now shows. For example, if item 2
                        // has selected false, one click sets it to true and a second click sets it
                        // back.
                        items.get(position).selected = !items.get(position).selected;
                    } catch (Exception exception) {}
                }
            });

            return rowView;
        } catch(Exception exception) { return convertView; }
    }

}
