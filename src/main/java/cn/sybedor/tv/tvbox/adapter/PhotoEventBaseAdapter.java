/*
 * Base adapter for a list of photo-event rows. getView builds each new row once, looking its views
 * up into a PhotoEventViewHolder and sizing it. Every call then hands the holder and the item to
 * the subclass's bindItemView. Subclasses load previews through loadImage, which tags each
 * ImageView. When a load completes, changeListener calls onImageLoaded, which finds the view by
 * tag in the last container seen by getView. The scrolling flag switches loading to cache-only,
 * and setScrolling(false) rebinds everything.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.android.utils.DataChangeListener;
import cn.sybedor.android.utils.ImageLoader;
import cn.sybedor.tv.tvbox.Dimens;
import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.TVBoxApplication;
import cn.sybedor.tv.tvbox.media.MediaItem;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryLayoutParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class PhotoEventBaseAdapter extends BaseAdapter {

    /**
     * Created with this adapter as its owner; both subclasses pass it to the image loader.
     */
    public final DataChangeListener changeListener = new PhotoEventListener(this);
    
	/**
	 * A raw list; subclasses cast each item to the MediaItem kind they expect.
	 */
	private List items;
	
	private LayoutInflater inflater;
	
    private SimpleDateFormat dateFormat;
	
	private String account;
	private ImageLoader imageLoader;
	private Context context;
	
	/**
	 * Set to the parent of the most recent getView call and read by onImageLoaded.
	 */
	private ViewGroup container;
	
	private boolean scrolling;
	
	
	
	public PhotoEventBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoader = TVBoxApplication.getThumbManager();
        account = TVBoxApplication.getCurrentAccount();
        // Dates are shown as month.day.year in the default locale.
        dateFormat = new SimpleDateFormat("MM.dd.yyyy");
		this.context = context;
	}
	
	
	private void applyItemSize(PhotoEventViewHolder holder, ViewGroup parent) {
	    // Dividing before multiplying leaves a multiple of 3: a 1920-wide screen gives 480*3 =
	    // 1440, and a parent 1001 high gives 250*3 = 750.
	    int viewWidth = Dimens.screenWidth / 4 * 3;
	    int viewHeight = parent.getHeight() / 4 * 3;
	    
	    GalleryLayoutParams params = 
	            new GalleryLayoutParams(viewWidth, viewHeight);
	    holder.itemView.setLayoutParams(params);
	}
	
	public abstract void bindItemView(
			PhotoEventViewHolder holder, int position, MediaItem item);
	
	/**
	 * Needs getView to have set container first. findViewWithTag may return null, which loadImage
	 * ignores, and passing true makes loadImage read only the cache.
	 */
	public void onImageLoaded(String key, String tag) {
		ImageView imageView = (ImageView)getContainer()
				.findViewWithTag(tag);
		loadImage(true, imageView, tag, key);
	}
	
	/**
	 * The adapter keeps its own copy, so later changes to the passed list are not seen; a null
	 * list throws.
	 */
	public void setItems(List items) {
		if(this.items == null) {
			this.items = new ArrayList();
		}
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!this.scrolling) {
            notifyDataSetChanged();
        }
    }
    
	public abstract void loadImage(boolean scrolling,
			ImageView imageView, String tag, String key);
	
    public boolean isScrolling() {
        return scrolling;
    }
    
    public ViewGroup getContainer() {
    	return this.container;
    }

    public SimpleDateFormat getDateFormat() {
    	return this.dateFormat;
    }
	
    public ImageLoader getImageLoader() {
    	return this.imageLoader;
    }
    
    public String getAccount() {
    	return this.account;
    }
    
    public Context getContext() {
    	return this.context;
    }
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoEventViewHolder holder;
		View contentView;
		// Recorded on every call so that onImageLoaded searches the current parent.
		container = parent;
		if(convertView == null) {
		    holder = new PhotoEventViewHolder(this);
			contentView = inflater.inflate(R.layout.adapter_photo_event, null);
			// Each new row is made focusable and asks for focus.
			contentView.setFocusable(true);
			contentView.setFocusableInTouchMode(true);
			contentView.requestFocus();
			contentView.requestFocusFromTouch();
			holder.itemView = contentView;
			// Five slots in layout order, matching the five-slot loops in the subclasses.
			holder.thumbnails = new ImageView[5];
			holder.thumbnails[0] = (ImageView)contentView.findViewById(
					R.id.adapter_photo_event_one);
			holder.thumbnails[1] = (ImageView)contentView.findViewById(
					R.id.adapter_photo_event_two);
			holder.thumbnails[2] = (ImageView)contentView.findViewById(
					R.id.adapter_photo_event_three);
			holder.thumbnails[3] = (ImageView)contentView.findViewById(
					R.id.adapter_photo_event_four);
			holder.thumbnails[4] = (ImageView)contentView.findViewById(
					R.id.adapter_photo_event_five);
			holder.countText = (TextView)contentView
					.findViewById(R.id.tv_count);
			holder.timeText = (TextView)contentView
					.findViewById(R.id.tv_time);
			holder.nameText = (TextView)contentView
					.findViewById(R.id.tv_name);
			holder.spaceOneText = (TextView)contentView
			        .findViewById(R.id.tv_text_space_one);
			holder.countContainer = (TextView)contentView
	        		.findViewById(R.id.tv_text_space_two);
			holder.rightContainer = (ViewGroup)contentView
					.findViewById(R.id.adapter_photo_event_right_container);
			holder.topContainer = (ViewGroup)contentView
					.findViewById(R.id.adapter_photo_event_top_container);
			holder.bottomContainer = (ViewGroup)contentView
					.findViewById(R.id.adapter_photo_event_bottom_container);
			
			contentView.setTag(holder);
			// Only new rows are sized here; a recycled row keeps the size set when it was built.
			applyItemSize(holder, parent);
		} else {
			contentView = convertView;
			holder = (PhotoEventViewHolder)contentView.getTag();
		}
		
		MediaItem item = (MediaItem)getItem(position);
			
			bindItemView(holder, position, item);
			
		return contentView;
	}
}
