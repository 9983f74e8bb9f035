/*
 * Caches a row's title, icon and checkbox views for BlacklistAdapter.
 */
package app.list;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class BlacklistHolder {

    TextView title;
    ImageView icon;
    CheckBox checkBox;

}
