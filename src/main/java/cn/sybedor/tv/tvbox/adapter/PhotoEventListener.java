package cn.sybedor.tv.tvbox.adapter;

import cn.sybedor.android.utils.DataChangeListener;

class PhotoEventListener implements DataChangeListener  {

	final PhotoEventBaseAdapter owner;
	PhotoEventListener(PhotoEventBaseAdapter owner) {
		this.owner = owner;
	}
	
    @Override
    public void onDataChanged(final String key, 
            final String path, final boolean success) {
        // Only successful loads that finish outside a scroll update a view. key and path go on to
        // onImageLoaded as key and tag.
        if(!success) {
            return ;
        }
        
        if(owner.isScrolling()) {
            return ;
        }
        
        owner.onImageLoaded(key, path);
    }

}
