/*
 * Caches a row's title and icon views so that AppListAdapter looks them up only once.
 */
package app.list;

import android.widget.ImageView;
import android.widget.TextView;

class AppHolder {

    TextView title;
    ImageView icon;

}
