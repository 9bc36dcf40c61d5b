/*
 * Holds a list of items together with a title and an icon resource id; only the items have a
 * getter, and the constructor passes every value through its setter.
 */
package cn.sybedor.tv.tvbox.media;

import java.util.List;

public class ListEntry {
    private int iconResId;
    private List items;
    private String title;

    public ListEntry(final List items, final String title, final int iconResId) {
        super();
        this.setItems(items);
        this.setTitle(title);
        this.setIconResId(iconResId);
    }

    public List getItems() {
        return items;
    }

    public void setIconResId(final int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setItems(List items) {
        this.items = items;
    }


}
