/*
 * Holds a header row's text view and icon layout for view reuse.
 */
package com.quadavan.vanrun.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class HeaderViewHolder {
	TextView tvHeader;
    LinearLayout mSportIconLayout;
}
