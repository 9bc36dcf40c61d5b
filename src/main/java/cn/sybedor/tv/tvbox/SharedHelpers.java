package cn.sybedor.tv.tvbox;

/**
 * Each field holds one instance, created when the class loads, of the resource ids it is named
 * for.
 */
public final class SharedHelpers {
    public static final AnimResIds animIds = new AnimResIds();
    public static final ArrayResIds arrayIds = new ArrayResIds();
    public static final AttrResIds attrIds = new AttrResIds();
    public static final ColorResIds colorIds = new ColorResIds();
    public static final DimenResIds dimenIds = new DimenResIds();
    public static final DrawableRes drawableIds = new DrawableRes();
    public static final IdRes viewIds = new IdRes();
    public static final LayoutRes layoutIds = new LayoutRes();
    public static final StringResourceIds stringIds = new StringResourceIds();
    public static final StyleResourceIds styleIds = new StyleResourceIds();
}
