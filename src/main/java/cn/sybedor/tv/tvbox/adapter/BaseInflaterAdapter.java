/*
 * Base ArrayAdapter whose rows are built by subclasses: getView creates a view only when none is
 * recycled, then always binds the current item into it.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInflaterAdapter extends ArrayAdapter<Object> {
    
    protected final LayoutInflater inflater;
    
    public BaseInflaterAdapter(Context context, List<?> objects) {
        // The list is copied into a new ArrayList, so adding or removing through the adapter
        // leaves the caller's list untouched; the resource ids are 0 because getView never uses
        // them.
        super(context, 0, 0, objects == null 
                ? null
                : new ArrayList<Object>(objects));
        inflater = LayoutInflater.from(context);
    }
    
    protected abstract void bindView(Context context, Object item, View view);
    protected abstract View createView(Context context, Object item, ViewGroup parent);
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        Object item = getItem(position);
        View content;
        if(convertView == null) {
            content = createView(context, item, parent);
        } else {
            content = convertView;
        }
        
        bindView(context, item, content);
        return content;
    }
    
    
}
