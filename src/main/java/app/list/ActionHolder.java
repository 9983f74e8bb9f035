/*
 * Caches a row's title and icon views so that ActionListAdapter looks them up only once.
 */
package app.list;

import android.widget.ImageView;
import android.widget.TextView;

class ActionHolder {

    TextView title;
    ImageView icon;

}
