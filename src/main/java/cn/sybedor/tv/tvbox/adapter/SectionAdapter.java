/*
 * Feeds section titles to a list. getItemAt maps any position back to a section by taking the
 * position modulo the section count. getCount reports Integer.MAX_VALUE once there are three or
 * more sections.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.media.TitledPosition;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends ArrayAdapter<Object> {
	
	private LayoutInflater inflater;
	
	private List items;
	
	private int count;

	public SectionAdapter(Context context, List items) {
		// A null list gives ArrayAdapter an empty list, while the items field stays null and count
		// is 0.
		super(context, 0, 0, (items == null) 
				? new ArrayList<Object>() : items
						);
		this.items = items;
		inflater = LayoutInflater.from(context);
		
		if(items != null) {
			count = items.size();
		} else {
			count = 0;
		}
	}
	
	public TitledPosition getItemAt(int position) {
		if(count == 0) {
			return null;
		}
		
		// With four sections, position 10 maps to index 2. Below three sections getCount equals
		// count, so positions are already in range.
		position = position % count;
		return (TitledPosition)items.get(position);
	}
	
    // With three or more sections the list wraps around endlessly.
    @Override
    public int getCount() {
        return count < 3 ? count : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the same modulo, so repeated positions share the same ids.
        return position % count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        View contentView;
        if(convertView == null) {
            contentView = inflater.inflate(R.layout.adapter_section_indicator, null);
            holder = new SectionViewHolder(this);
            holder.title = (TextView)contentView
            		.findViewById(R.id.title_text);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (SectionViewHolder)contentView.getTag();
        }
        
        TitledPosition item = getItemAt(position);
        // getItemAt returns null when there are no sections, and the title is then left unchanged.
        if(item != null) {
        	holder.title.setText(item.getTitle());
        }
        
        return contentView;
    }
	
	

}
