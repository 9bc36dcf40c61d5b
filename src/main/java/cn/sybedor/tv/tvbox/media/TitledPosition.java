package cn.sybedor.tv.tvbox.media;

/**
 * Pairs a title with a position. Both can be replaced through the setters after construction.
 */
public class TitledPosition {
    private String title;
    private int position;

    public TitledPosition(final String title, final int position) {
        super();
        this.setTitle(title);
        this.setPosition(position);
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }


}
