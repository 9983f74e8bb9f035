/*
 * Caches a row's title and icon views so that ShortcutListAdapter looks them up only once.
 */
package app.list;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutHolder {

    TextView title;
    ImageView icon;

}
