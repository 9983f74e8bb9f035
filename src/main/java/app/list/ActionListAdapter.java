/*
 * Fills list rows from two parallel arrays, with one title and one icon for each position, using
 * the lytrow_lstvwaction layout. A new row is inflated once and stores an ActionHolder in its tag,
 * which is read back when the row is recycled. On every bind, the icon gets a fresh accent-colored
 * oval background and a color filter.
 */
package app.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvitix.tswipepro.R;

public class ActionListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] titles;
    private final Drawable[] icons;

    /**
     * The row count comes from titles, so icons needs at least as many entries as titles.
     */
    public ActionListAdapter(Activity activity, String[] titles, Drawable[] icons) {
        super(activity, R.layout.lytrow_lstvwaction, titles);
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * If any step fails, convertView is returned as it was passed in, and it is null when no row
     * was offered for reuse.
     */
    @Override @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View rowView;
            ActionHolder actionHolder;
            if(convertView == null) {
                rowView = activity.getLayoutInflater().inflate(R.layout.lytrow_lstvwaction, null, true);
                actionHolder = new ActionHolder();

                actionHolder.title = rowView.findViewById(R.id.txt_lytrowlstvwaction);
                actionHolder.icon = rowView.findViewById(R.id.img_lytrowlstvwaction);

                rowView.setTag(actionHolder);
            } else {
                rowView = convertView;
            }

            // Both branches reach this line, so a fresh row and a recycled row take their views
            // from the tag in the same way.
            actionHolder = (ActionHolder) rowView.getTag();

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ContextCompat.getColor(activity, R.color.colorAccent));
            shape.setShape(GradientDrawable.OVAL);
            actionHolder.icon.setBackground(shape);

            actionHolder.title.setText(titles[position]);
            actionHolder.icon.setImageDrawable(icons[position]);

            // SRC_ATOP paints the filter color only over the icon's opaque pixels, so the icon
            // shows as a one-color shape on the oval. The filter does not apply to the background.
            actionHolder.icon.setColorFilter(ContextCompat.getColor(activity, R.color.colorBackgroundImgAction), PorterDuff.Mode.SRC_ATOP);

            return rowView;
        } catch(Exception exception) { return convertView; }
    }

}
