/* Stand-in for the ResideMenu slide-menu library (see ResideMenu): one menu row, its icon and title. */
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {
    /**
     * Builds the row in code; the library's item inflates its own row layout instead.
     */
    public ResideMenuItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        setPadding(getMinimumHeight() / 2, 0, getMinimumHeight() / 2, 0);
    }

    public ResideMenuItem(Context context, int icon, String title) {
        this(context);
        ImageView imgIcon = new ImageView(context);
        imgIcon.setImageResource(icon);
        addView(imgIcon);
        TextView txtTitle = new TextView(context);
        txtTitle.setText(title);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(20);
        txtTitle.setPadding(getMinimumHeight() / 4, 0, 0, 0);
        addView(txtTitle);
    }
}
