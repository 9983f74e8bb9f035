/*
 * Fills list rows from parallel title and icon arrays using the lytrow_lstvwshortcut layout. A row
 * inflated for the first time stores a ShortcutHolder in its tag, and recycled rows reuse that
 * holder instead of finding their views again.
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

public class ShortcutListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] titles;
    private final Drawable[] icons;

    /**
     * The list size comes from titles, so icons needs at least as many entries.
     */
    public ShortcutListAdapter(Activity activity, String[] titles, Drawable[] icons) {
        super(activity, R.layout.lytrow_lstvwshortcut, titles);
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * If binding throws, the incoming convertView is returned, and it is null when no row was
     * offered for reuse.
     */
    @Override @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View rowView;
            ShortcutHolder shortcutHolder;
            if(convertView == null) {
                rowView = activity.getLayoutInflater().inflate(R.layout.lytrow_lstvwshortcut, null, true);
                shortcutHolder = new ShortcutHolder();

                shortcutHolder.title = rowView.findViewById(R.id.txt_lytrowlstvwshortcut);
                shortcutHolder.icon = rowView.findViewById(R.id.img_lytrowlstvwshortcut);

                rowView.setTag(shortcutHolder);
            } else {
                rowView = convertView;
            }

            // Read from the tag in both cases, so fresh and recycled rows are bound the same way.
            shortcutHolder = (ShortcutHolder) rowView.getTag();

            shortcutHolder.title.setText(titles[position]);
            shortcutHolder.icon.setImageDrawable(icons[position]);

            return rowView;
        } catch(Exception exception) { return convertView; }
    }

}
