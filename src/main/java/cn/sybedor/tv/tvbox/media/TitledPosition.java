package cn.sybedor.tv.tvbox.media;

/**
 * Pairs a title with an icon's resource id. Both can be replaced through the setters after
 * construction.
 */
public class TitledPosition {
    private String title;
    private int iconResId;

    public TitledPosition(final String title, final int iconResId) {
        super();
        this.setTitle(title);
        this.setIconResId(iconResId);
    }

    public String getTitle() {
        return title;
    }

    public void setIconResId(final int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }


}
