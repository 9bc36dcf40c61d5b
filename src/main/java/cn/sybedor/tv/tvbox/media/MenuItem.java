/*
 * Describes one menu entry that either shows an icon or holds a list of sub-items. The constructor
 * chosen sets layout to 0 for the icon form and 1 for the list form. Kind, subtitle and summary
 * are set in both forms, while title stays null until setTitle is called.
 */
package cn.sybedor.tv.tvbox.media;

import android.graphics.drawable.Drawable;

import java.util.List;

public class MenuItem {
    private String subtitle;
    private int kind;
    private List items;
    private String summary;
    private Drawable icon;
    private int layout;
    private String title;


    /**
     * Icon form: items stays null and layout is 0.
     */
    public MenuItem(final String subtitle, final String summary, final Drawable icon, final int kind) {
        super();
        this.setSubtitle(subtitle);
        this.setIcon(icon);
        this.setKind(kind);
        this.setSummary(summary);
        this.setLayout(0);
    }

    /**
     * List form: icon stays null and layout is 1, so getLayout tells whether getIcon or getItems
     * holds the data.
     */
    public MenuItem(final String subtitle, final String summary, final List items, final int kind) {
        super();
        this.setSubtitle(subtitle);
        this.setItems(items);
        this.setKind(kind);
        this.setSummary(summary);
        this.setLayout(1);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setKind(final int kind) {
        this.kind = kind;
    }

    public void setIcon(Drawable icon) {

        this.icon = icon;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setItems(final List items) {
        this.items = items;
    }


    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Changing the layout afterwards does not set icon or items to match it.
     */
    public void setLayout(final int layout) {
        this.layout = layout;
    }


    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public int getKind() {
        return kind;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getLayout() {
        return layout;
    }

    public String getSummary() {
        return summary;
    }

    public List getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }


}
