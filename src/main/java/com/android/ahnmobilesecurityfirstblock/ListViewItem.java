package com.android.ahnmobilesecurityfirstblock;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

// Row holder that AhnIconListAdapter.getView keeps in the row's tag.
final class ListViewItem {
	TextView     text       = null;
	ImageView    icon       = null;
	ImageButton  mImgButton = null;
	int          index      = 0;
}
