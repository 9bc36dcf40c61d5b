/*
 * Builds menu tiles for MenuItem objects in two layouts: an icon tile and an album tile of photo
 * thumbnails, each with a mirrored reflection strip. getView inflates or reuses a view by the
 * item's layout, binds either the icon or the photos, then renders the finished view into a bitmap
 * for the reflection. Album items without a photo list fall back to shared lists in
 * MenuConfig.childLists. onFinished, the LoadFinishedListener callback, reassigns those lists to
 * every matching item and refreshes.
 */
package cn.sybedor.tv.tvbox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.sybedor.tv.tvbox.Dimens;
import cn.sybedor.tv.tvbox.R;
import cn.sybedor.tv.tvbox.media.BaseItem;
import cn.sybedor.tv.tvbox.media.MenuItem;
import cn.sybedor.utils.LoadFinishedListener;
import cn.sybedor.utils.MenuConfig;
import cn.sybedor.utils.StorageInfo;
import cn.sybedor.utils.StorageUtils;
import cn.sybedor.widget.AutoLoadImageView;
import cn.sybedor.widget.ScaleTextView;

import java.util.List;

public class TitleItemAdapter extends ArrayAdapter implements LoadFinishedListener {
	private LayoutInflater inflater;
	/**
	 * The same list handed to ArrayAdapter. onFinished walks it directly.
	 */
	private List items;
	private boolean selectMode;
	/**
	 * Measures and lays out the view at its natural size, takes its drawing cache and flips the
	 * bottom sixth vertically. For example, a 120-pixel-high view gives a 20-pixel strip copied
	 * upside down from rows 100 to 119. The strip is then multiplied by a vertical gradient
	 * between the two colours so that it shades along its height.
	 */
	private Bitmap createReflection(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.setDrawingCacheEnabled(true);
		v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap bitmap = v.getDrawingCache();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height * 5 / 6,
				width, height / 6, matrix, false);
		Canvas c = new Canvas(reflectionImage);
		Paint p = new Paint();
		p.setAntiAlias(true);
		c.drawBitmap(reflectionImage, 0, 0, p);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		LinearGradient shader = new LinearGradient(0, 0, 0,
				reflectionImage.getHeight(), 0x80FFFFFF, 0x00FFFFFF,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		c.drawRect(0, 0, width, reflectionImage.getHeight(), paint);
		return reflectionImage;

	}

	/**
	 * Maps layout 0 to the icon tile and 1 to the album tile. Any other value gives null, which
	 * getView returns.
	 */
	private View inflateLayout(int layout) {
		View view = null;
		switch (layout) {
		case 0: // icon layout
			view = inflater.inflate(R.layout.adapter_title_item_icon, null);
			break;
		case 1: // album layout
			view = inflater.inflate(R.layout.adapter_title_item_album, null);
			break;
		default:
			view = null;
			break;
		}
		return view;
	}

	public TitleItemAdapter(Context context, List items) {
		super(context, 0, 0, items);
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Must cover every value getItemViewType returns, and inflateLayout accepts only 0 and 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The item's layout, 0 or 1, so that a recycled view comes back only for an item of its own
	 * layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return ((MenuItem) getItem(position)).getLayout();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem item = (MenuItem) this.getItem(position);
		if (item == null) {
			return null;
		}

		TitleItemViewHolder holder = null;

		View v = convertView;
		// A recycled view, of this item's layout, is reused as is, together with the holder stored
		// in its tag.
		if (v == null) {
			v = inflateLayout(item.getLayout());
			if (v == null) {
				return null;
			}
			holder = new TitleItemViewHolder(this);
			holder.title = (ScaleTextView) v
					.findViewById(R.id.adapter_title_gallery_item_text);
			holder.imageContainer = (ViewGroup) v
					.findViewById(R.id.item_image_container);
			holder.imageOne = (ImageView) v
					.findViewById(R.id.item_image_one);

			holder.reflectedImage = (ImageView) v
					.findViewById(R.id.item_reflectedImage);

			v.setTag(holder);
		} else {
			holder = (TitleItemViewHolder) v.getTag();
		}

		// Layout 1 fills the container's photo children. Layout 0 shows the item's icon in
		// imageOne.
		switch (item.getLayout()) {
		case 1:
			bindPhotos(holder, item);
			break;
		case 0:
			holder.imageOne.setImageDrawable(item.getIcon());
			break;
		default:
			break;
		}

		// The reflection is taken after binding so it mirrors the current content. A new bitmap is
		// built on every getView call.
		Bitmap reflectedBitmap = createReflection(v);
		holder.reflectedImage.setImageBitmap(reflectedBitmap);
		holder.title.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		holder.title.setText(item.getSubtitle());

		return v;
	}

	/**
	 * Each child of imageContainer must be an AutoLoadImageView. Photos are taken from the end of
	 * the list, e.g. 3 photos and 5 children put photos 2, 1 and 0 into children 0 to 2 and hide
	 * children 3 and 4. With no photos, child 0 gets an empty-state image and the rest are hidden.
	 */
	private void bindPhotos(TitleItemViewHolder holder, MenuItem item) {
		List photoItems = getPhotoItems(item);
		int childCount = holder.imageContainer.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			AutoLoadImageView photo = (AutoLoadImageView) holder.imageContainer
					.getChildAt(i);
			photo.setScaleType(ImageView.ScaleType.FIT_XY);
			if (photoItems != null && photoItems.size() > 0) {
				if (i > photoItems.size() - 1) {// 朝右，最近的默认图在左边
					photo.setVisibility(View.INVISIBLE);
				} else {
					BaseItem photoItem = (BaseItem) photoItems.get(photoItems.size()
							- 1 - i);
					bindPhoto(photo, photoItem.key, photoItem.path, photoItem.kind);
				}
			} else {
				Log.i("TitleItemAdapter", "photoItems null"+item.getSubtitle());
				if (i > 0) {
					photo.setVisibility(View.INVISIBLE);
				} else {
					// Kind 1011 gets the empty SD card image when no card is mounted or the total
					// size is 0 or less, and the empty folder image otherwise. All other kinds get
					// the empty folder image.
					switch (item.getKind()) {
					case 1011:
						StorageInfo info = StorageUtils.getStorageInfo();
						if (!StorageUtils.isSdCardMounted()) {
							photo.setImageResource(R.drawable.icon_empty_sdcard);
						} else if (info.totalBytes <= 0) {
							photo.setImageResource(R.drawable.icon_empty_sdcard);
						} else {
							photo.setImageResource(R.drawable.icon_empty_folder);
						}
						break;
					default:
						photo.setImageResource(R.drawable.icon_empty_folder);
					}
				}
			}
		}
	}

	/**
	 * If the item has no list, a default from MenuConfig.childLists is stored on it: index 0 for
	 * kinds 1010 and 1012, index 1 for kind 1011, and returned.
	 */
	private List getPhotoItems(MenuItem item) {
		List photoItems = item.getItems();
		if (photoItems == null) {// 装载图片未完成
			// 取默认图片
			Log.i("TitleItemAdapter", "getPhotoItemsFrom");
			switch (item.getKind()) {
			case 1010:
			case 1012:
				item.setItems((List) MenuConfig.childLists.get(0));
				break;
			case 1011:
				item.setItems((List) MenuConfig.childLists.get(1));
				break;
			default:
				break;
			}
		}
		// For kinds other than 1010 to 1012 with no list this is still null, which bindPhotos
		// treats as empty.
		return item.getItems();
	}

	/**
	 * Visibility is restored first because bindPhotos hides unused slots. Source, type, target
	 * size and default image are all set before loadImage is called.
	 */
	private void bindPhoto(AutoLoadImageView photo, String cacheKey, String imagePath, int photoItemType) {
		photo.setVisibility(View.VISIBLE);
		photo.setSource(imagePath,  cacheKey);
		photo.setPhotoType(photoItemType);
		photo.setTargetSize(Dimens.thumbWidth, Dimens.thumbHeight);
		photo.setDefaultImageResource(R.drawable.icon_default_image);
		photo.loadImage();
	}

	@Override
	public void onFinished() {
		Log.i("TitleItemAdapter", "onPhotoLoadFinish");
		for (Object i : items) {
			MenuItem item = (MenuItem) i;
			switch (item.getKind()) {
			case 1010:
			case 1012:
				item.setItems(((List) MenuConfig.childLists.get(0)));
				this.notifyDataSetChanged();
				break;
			case 1011:
				item.setItems(((List) MenuConfig.childLists.get(1)));
				this.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

}
