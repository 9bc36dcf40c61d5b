/*
 * Holds a photo-event row's views, looked up once in getView: five thumbnail slots in layout
 * order, the text fields, and the containers that bindItemView shows or hides.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoEventViewHolder {
	
	TextView countText;
	ImageView[] thumbnails;
	TextView timeText;
	TextView nameText;
	TextView spaceOneText;
	TextView countContainer;
	ViewGroup bottomContainer;
	ViewGroup rightContainer;
	ViewGroup topContainer;
	View itemView;

	final PhotoEventBaseAdapter owner;
	PhotoEventViewHolder(PhotoEventBaseAdapter owner) {
		this.owner = owner;
	}

}
