package cn.sybedor.tv.tvbox;

/**
 * Each field holds one instance created when the class loads. The declared type, not the field
 * name, tells which resource ids it holds.
 */
public final class SharedHelpers {
    public static final AnimResIds dialogHelper = new AnimResIds();
    public static final ArrayResIds listHelper = new ArrayResIds();
    public static final AttrResIds cacheHelper = new AttrResIds();
    public static final ColorResIds imageHelper = new ColorResIds();
    public static final DimenResIds networkHelper = new DimenResIds();
    public static final DrawableRes timerHelper = new DrawableRes();
    public static final IdRes viewIdHelper = new IdRes();
    public static final LayoutRes layoutHelper = new LayoutRes();
    public static final StringResourceIds stringHelper = new StringResourceIds();
    public static final StyleResourceIds drawableHelper = new StyleResourceIds();
}
