/*
 * Holds the title, description, date and icon views of one feed row, plus an enabled flag that
 * starts as true.
 */
package com.quarerex.majordomo.converter.modules;

import android.widget.ImageView;
import android.widget.TextView;

public class RssViewHolder  {

    public TextView description;
    public TextView title;
    public TextView date;
    public ImageView icon;
    boolean enabled = true;

}
