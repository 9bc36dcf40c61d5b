/*
 * Shows a list of actions as rows made of an optional icon and a label. The base class calls
 * createView only for new rows and bindView for every row. The two generic overrides cast each
 * item to ActionId and forward it to the typed methods. createItemView stores a holder in the
 * view's tag, and bindItemView reads that holder back.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.media.ActionId;

import java.util.List;

public class ActionAdapter extends BaseInflaterAdapter {

    public ActionAdapter(Context context, List<ActionId> actions) {
        super(context, actions);
    }

    protected View createItemView(Context context, ActionId action,
            ViewGroup parent) {
        // The view is inflated with a null parent, and the holder in its tag lets rebinding skip
        // findViewById.
        View content = inflater.inflate(R.layout.adapter_action_item, null);
        
        ActionViewHolder holder = new ActionViewHolder();
        holder.icon = (ImageView)content.findViewById(R.id.adapter_action_item_icon);
        holder.text = (TextView)content.findViewById(R.id.adapter_action_item_text);
        
        content.setTag(holder);
        
        return content;
    }
    
    @Override
    protected View createView(Context context, Object item, ViewGroup parent) {
        return createItemView(context, (ActionId)item, parent);
    }
    
    protected void bindItemView(Context context, ActionId action,
            View view) {
        ActionViewHolder holder = (ActionViewHolder)view.getTag();
        
        ImageView icon = holder.icon;
        int resId = action.getIconRes(context);
        // A resource id of 0 hides the icon with INVISIBLE, which keeps its space in the layout;
        // the VISIBLE branch brings icons back on recycled rows.
        if(resId != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }

        holder.text.setText(action.getStringRes(context));
    }
    
    @Override
    protected void bindView(Context context, Object item, View view) {
        bindItemView(context, (ActionId)item, view);
    }
    
}
