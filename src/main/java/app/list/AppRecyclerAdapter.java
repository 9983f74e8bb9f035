/*
 * RecyclerView adapter over parallel title and icon arrays, with the item count taken from titles.
 * Each row is inflated from lytrow_rcyclrvwapp and caches its views in an AppViewHolder. Binding
 * sets the text and image and attaches a long-press listener that asks the host activity, cast to
 * ActBlacklist, to show a delete dialog for the row's title and position.
 */
package app.list;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvitix.tswipepro.Act.ActBlacklist;
import com.solvitix.tswipepro.R;

public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.AppViewHolder> {

    private final Activity activity;
    private final String[] titles;
    private final Drawable[] icons;

    public AppRecyclerAdapter(Activity activity, String[] titles, Drawable[] icons) {
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * Looks up the container, title and icon once for each inflated row, and later binds reuse
     * them.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView title;
        private ImageView icon;

        private AppViewHolder(View itemView) {
            super(itemView);
            try {
                container = itemView.findViewById(R.id.lyt_lytrowrcyclrvwapp);
                title = itemView.findViewById(R.id.txt_lytrowrcyclrvwapp);
                icon = itemView.findViewById(R.id.img_lytrowrcyclrvwapp);
            } catch (Exception exception) {}
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        try {
            holder.title.setText(titles[position]);
            holder.icon.setImageDrawable(icons[position]);

            // A listener is set again on each bind. It reads getAdapterPosition when pressed
            // instead of using the bound position, so it acts on where the row is at that moment.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // If the host is not an ActBlacklist, the cast throws and the exception is
                    // swallowed, so the press does nothing.
                    try {
                        ((ActBlacklist) activity).showDeleteDialog(titles[holder.getAdapterPosition()], holder.getAdapterPosition());
                    } catch (Exception exception) {}

                    // Returning true consumes the long press even when no dialog was shown.
                    return true;
                }
            });
        } catch (Exception  exception) {}
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Passing parent supplies the layout params, while attachToRoot stays false because
            // RecyclerView adds the view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lytrow_rcyclrvwapp, parent, false);
            return new AppViewHolder(view);
        } catch (Exception exception) { return null; }
    }

}
