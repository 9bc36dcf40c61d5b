/*
 * Holds the title view of one section row, along with its adapter.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.widget.TextView;

class SectionViewHolder {
	
	final SectionAdapter owner;
	
	TextView title;
	
	SectionViewHolder(SectionAdapter owner) {
		this.owner = owner;
	}

}
