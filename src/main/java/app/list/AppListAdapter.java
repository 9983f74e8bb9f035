/*
 * Fills list rows from parallel title and icon arrays using the lytrow_lstvwapp layout. A row
 * inflated for the first time keeps an AppHolder in its tag, and recycled rows reuse it.
 */
package app.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.tswipepro.R;

public class AppListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] titles;
    private final Drawable[] icons;

    /**
     * The row count is taken from titles, so icons must be at least as long.
     */
    public AppListAdapter(Activity activity, String[] titles, Drawable[] icons) {
        super(activity, R.layout.lytrow_lstvwapp, titles);
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * Any exception makes this return the incoming convertView, which is null when no row was
     * offered for reuse.
     */
    @Override @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View rowView;
            AppHolder appHolder;
            if(convertView == null) {
                rowView = activity.getLayoutInflater().inflate(R.layout.lytrow_lstvwapp, null, true);
                appHolder = new AppHolder();

                appHolder.title = rowView.findViewById(R.id.txt_lytrowlstvwapp);
                appHolder.icon = rowView.findViewById(R.id.img_lytrowlstvwapp);

                rowView.setTag(appHolder);
            } else {
                rowView = convertView;
            }

            // This is read from the tag for both fresh and recycled rows, so binding below always
            // uses the holder that belongs to this row.
            appHolder = (AppHolder) rowView.getTag();

            appHolder.title.setText(titles[position]);
            appHolder.icon.setImageDrawable(icons[position]);

            return rowView;
        } catch(Exception exception) { return convertView; }
    }

}
