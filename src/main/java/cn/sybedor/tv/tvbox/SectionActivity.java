/*
 * Runs a TV launcher screen with two linked galleries: an up/down section indicator and a
 * left/right gallery of menu items for the current section. Section data comes from the intent
 * action ("isLogined", "notLogin" or "logout") and MenuConfig, and is rebuilt in place when the
 * login state changes. When a section scroll settles, an out layout animation plays, the item
 * gallery is refilled from sections, and an in animation plays; up/down keys are ignored until
 * that cycle ends. Account work runs through ServiceManager callbacks in onServiceReady, and cover
 * loaders report back through deliver.
 */
package cn.sybedor.tv.tvbox;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.tv.tvbox.adapter.SectionAdapter;
import cn.sybedor.tv.tvbox.adapter.TitleItemAdapter;
import cn.sybedor.tv.tvbox.media.ListEntry;
import cn.sybedor.tv.tvbox.media.MenuItem;
import cn.sybedor.tv.tvbox.media.TitledPosition;
import cn.sybedor.tv.tvbox.receiver.ReceiverRegistrar;
import cn.sybedor.tv.uisupport.widget.gallery.KscAbsSpinner;
import cn.sybedor.tv.uisupport.widget.gallery.GalleryView;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemClickListener;
import cn.sybedor.tv.uisupport.widget.gallery.OnGalleryItemSelectedListener;
import cn.sybedor.tv.uisupport.widget.gallery.OnSpinnerScrollListener;
import cn.sybedor.upgrade.UpdateListener;
import cn.sybedor.utils.AccountNameUtils;
import cn.sybedor.utils.AssetFileLoader;
import cn.sybedor.utils.BaseCursorLoader;
import cn.sybedor.utils.MenuConfig;
import cn.sybedor.utils.RecentFileLoader;
import cn.sybedor.utils.RecentImagesLoader;
import cn.sybedor.utils.ResultListener;
import cn.sybedor.utils.StorageUtils;
import cn.sybedor.widget.DialogBuilder;
import cn.sybedor.widget.FillAfterLayoutController;
import cn.sybedor.widget.SectionIndicator;
import cn.sybedor.widget.TitleItemGallery;

import java.util.ArrayList;
import java.util.List;

/* 分区 */
public class SectionActivity extends TvBaseActivity implements Animation.AnimationListener,
        OnGalleryItemClickListener, OnGalleryItemSelectedListener, OnSpinnerScrollListener,
        ResultListener {
    // 分区图标数据表
    private List sectionIcons;
    // 标题item数据表
    private List titleItems;

    /**
     * Selection given to the item gallery whenever it is filled or refilled.
     */
    private int selectedPosition = 0;

    private boolean isPushLogout;// 是否被挤出登录
    private boolean isLoggedIn;// 是否已登录
    private boolean isAnimating;// layout动画是否在运行中
    private boolean isScrolling;// 是否在滚动中
    private boolean isFirstLoad = true;// 是否第一次加载
    private boolean isEnterAccount;// 是否进入新账号

    // 图片分区适配器
    private SectionAdapter sectionAdapter;
    // 标题item适配器
    private TitleItemAdapter titleItemAdapter;
    // 图片分区索引gallery
    private SectionIndicator sectionIndicator;
    // 标题item索引gallery
    private TitleItemGallery titleItemGallery;
    /**
     * One controller is shared by the out and in animations; startLayoutAnimation swaps the
     * animation it holds before each run.
     */
    private FillAfterLayoutController layoutController;
    private Animation itemInAnimation, itemOutAnimation;
    private Animation fadeInAnimation, fadeOutAnimation;

    private ImageView titleIcon;// 当前分区图标
    private TextView extraText;// 账户名
    private TextView subtitleText;
    private String currentAccountName;// 当前账户
    /**
     * sectionIndex is the indicator position reduced modulo the section count, so it can index
     * sections; itemIndex is the raw item gallery position.
     */
    private int sectionIndex, itemIndex;
    /**
     * Raw account identifier from the "account" extra, null when not logged in; currentAccountName
     * holds the display form shown in extraText.
     */
    String accountName;

    private BaseCursorLoader albumCoverLoader;// 专辑封面
    private BaseCursorLoader iconCoverLoader;// 图标封面

    /**
     * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
     * activity is visible.
     */
    private BroadcastReceiver mediaStateReceiver = new MediaStateReceiver(this);

    /**
     * Passed to the upgrade manager by checkUpdate to receive the result of the asynchronous
     * check.
     */
    private UpdateListener updateCallback = new UpgradeCheckListener(this);

    /**
     * Data must load before views are bound, because initViews reads sectionIcons and sections,
     * which loadSectionData fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkNetwork();// 判断网络状态
        loadSectionData();
        initViews();
    }

    /**
     * Binds the indicator and item gallery to the loaded data, starts the indicator far from zero
     * so it can scroll in both directions, and gives focus to the item gallery.
     */
    public void initViews() {
        subtitleText = (TextView) findViewById(R.id.activity_section_subtitle_text);
        titleIcon = (ImageView) findViewById(R.id.activity_section_title_icon);
        extraText = (TextView) findViewById(R.id.activity_section_extra_text);
        extraText.setText(currentAccountName);
        sectionIndicator = (SectionIndicator) findViewById(R.id.activity_section_sectionIndicator);
        sectionAdapter = new SectionAdapter(this, sectionIcons);
        sectionIndicator.setAdapter(sectionAdapter);
        if (sectionIcons != null) {
            sectionIndicator.setSize(sectionIcons.size());
        }
        sectionIndicator.setOnItemSelectedListener(this);
        // A negative spacing makes neighbouring icons overlap; for example on a 1920 pixel wide
        // screen this is -40.
        sectionIndicator.setSpacing(-Dimens.screenWidth / 48);
        // 设置到已登录的分区
        if (isLoggedIn) {
            // The indicator starts far from position 0 and selection is reduced with modulo in
            // onItemSelected. 10001 is 9999 + 2, matching the +2 offset passed to
            // bindTitleGallery below.
            sectionIndicator.setSelection(10001);
        } else {
            // For example, with three sections 9999 % 3 = 0, so onItemSelected maps this start to
            // section 0.
            sectionIndicator.setSelection(9999);
        }
        sectionIndicator.setOnScrollListener(this);
        sectionIndicator.clearFocus();

        titleItemGallery = (TitleItemGallery) findViewById(R.id.activity_section_titleItemGallery);
        if (isLoggedIn) {
            // The logged-in start is section 2, so the first item list must come from the same
            // section the indicator points to.
            bindTitleGallery(sectionIndex + 2);
        } else {
            bindTitleGallery(sectionIndex);
        }
        titleItemGallery.setOnItemClickListener(this);
        titleItemGallery.setOnItemSelectedListener(this);
        titleItemGallery.setOnScrollListener(this);
        titleItemGallery.setAnimationCacheEnabled(false);
        titleItemGallery.setLayoutAnimationListener(this);
        // Focus goes to the item gallery so left, right and enter act on menu items from the first
        // frame.
        titleItemGallery.setSelection(selectedPosition);// 设置选中
        titleItemGallery.requestFocus();
        titleItemGallery.requestFocusFromTouch();
        initAnimations();
    }

    // 绑定指定分区的数据
    private void bindTitleGallery(int p) {
        // Appends to titleItems rather than replacing it; initViews calls this once, when the list
        // is first created.
        appendTitleItems(p);
        titleItemAdapter = new TitleItemAdapter(this, titleItems);
        titleItemGallery.setAdapter(titleItemAdapter);
    }

    /**
     * Loads the slide animations for the item gallery and builds the 300 ms fades used for the
     * section icon and subtitle.
     */
    private void initAnimations() {
        /* item进入动画设置 */
        itemInAnimation = AnimationUtils.loadAnimation(this,
        R.anim.gallery_item_in_anim);

        /* item退出动画设置 */
        itemOutAnimation = AnimationUtils
                .loadAnimation(
                        this,
                        R.anim.gallery_item_out_anim);

        // Starts with the out animation; onAnimationEnd later switches the controller to the in
        // animation.
        layoutController = new FillAfterLayoutController(itemOutAnimation);
        // 0表示按顺序添加，相反无序添加
        layoutController.setOrder(0);
        layoutController.setDelay(0.5f);

        // Fill-after keeps the final alpha once a fade ends, so a faded-out view stays hidden
        // until the matching fade-in runs.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation.setDuration(300);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillEnabled(true);
    }

    /**
     * Registration happens before super.onStart and unregistration before super.onStop, so each
     * start is paired with one stop.
     */
    @Override
    protected void onStart() {
        ReceiverRegistrar.register(this, mediaStateReceiver);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ReceiverRegistrar.unregister(this, mediaStateReceiver);
        super.onStop();
    }

    /**
     * Chooses the album cover source by login state: recent files under "/" for the account, or
     * bundled sample covers. The icon loader always scans the SD card path for the current
     * accountName.
     */
    private void initCoverLoaders(ServiceManager service, Bundle data) {
        android.support.v4.app.LoaderManager manager = getSupportLoaderManager();
        if (isLoggedIn) {
            // 专辑封面
            albumCoverLoader = new RecentFileLoader(this, accountName, manager,
                    "/");
        } else {
            // 如果未登录，用示例封面
            albumCoverLoader = new AssetFileLoader(this,
                    "sample_album");
        }
        // Both loaders report to deliver through ResultListener.
        albumCoverLoader.setListener(this);
        albumCoverLoader.load();
        // 图标封面
        iconCoverLoader = new RecentImagesLoader(this, accountName, manager,
                StorageUtils.getSdCardPath());
        iconCoverLoader.setListener(this);
        iconCoverLoader.load();
    }

    /**
     * Rebuilds sections and sectionIcons from the title array, with index i of each list
     * describing the same section.
     */
    private void loadSections(String[] arrays, TypedArray iconArrays) {
        // 生成分区数据
        MenuConfig.buildMenus(this, isLoggedIn);

        // Clearing first stops a reload from adding a second copy of every section.
        if (sections != null && sections.size() > 0) {
            sections.clear();
        }
        if (sectionIcons != null && sectionIcons.size() > 0) {
            sectionIcons.clear();
        }
        // The loop length comes from the title array, so each title needs a matching entry in the
        // icon array; a missing icon entry falls back to resource id 0.
        for (int i = 0; i < arrays.length; i++) {
            List menuItems = MenuConfig.getMenuItems(i);
            ListEntry section = new ListEntry(menuItems, arrays[i],
                    iconArrays.getResourceId(i, 0));
            sections.add(section);
            // 设置分区相关数据
            addSection(arrays.length, iconArrays.getResourceId(i, 0), arrays[i],
                    i);
        }
    }

    /**
     * Creates sectionIcons lazily, using sum only as the starting capacity.
     */
    private void addSection(int sum, int iconId, String title, int index) {
        if (sectionIcons == null) {
            sectionIcons = new ArrayList(sum);
        }
        TitledPosition section = new TitledPosition(title, iconId);
        sectionIcons.add(section);
    }

    /**
     * Copies the items of the section at position into titleItems; position must be a valid index
     * into sections.
     */
    private void appendTitleItems(int position) {
        if (titleItems == null) {
            titleItems = new ArrayList();
        }
        ListEntry section = (ListEntry) sections.get(position);
        List items = section.getItems();
        titleItems.addAll(items);
    }

    /**
     * Each ListEntry holds the MenuItem list for one section, in the same order as sectionIcons.
     */
    private List sections;// 分区数据表

    /**
     * Reads the login state and account from the current intent, rebuilds the section tables, then
     * requests service actions 1019 and 1016, which appear as cases in onServiceReady.
     */
    public void loadSectionData() {
        // The list is created only on the first call; later calls reuse it and loadSections clears
        // it.
        if (isFirstLoad) {
            isFirstLoad = false;
            sections = new ArrayList();
        }
        TVBoxApplication.getBackgroundManager().refresh();
        String action = getIntent().getAction();
        TypedArray iconArrays = getResources().obtainTypedArray(
                R.array.array_section_icons);
        String[] titleArrays = null;
        if (action.equals("isLogined")) {
            isLoggedIn = true;
            titleArrays = getResources().getStringArray(
                    R.array.array_section_names);
            String account = getIntent().getStringExtra("account");
            // Only a change of account marks the menu configuration dirty; deliver resets the flag
            // when loader results arrive.
            if (!TextUtils.equals(accountName, account)) {
                accountName = account;
                MenuConfig.dirty = true;
            }
        } else if (action.equals("notLogin")
                || action.equals("logout")) {
            isLoggedIn = false;
            accountName = null;
            titleArrays = getResources().getStringArray(
                    R.array.array_section_names_not_login);
        }

        this.loadSections(titleArrays, iconArrays);
        // The TypedArray is recycled only after loadSections has read all its resource ids.
        iconArrays.recycle();
        runServiceAction(1019, null);
        runServiceAction(1016, null);
    }

    /**
     * Replaces the activity's intent and reloads the sections in the same activity instead of
     * starting a new one.
     */
    private void restartWithAction(Bundle bundle, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // loadSectionData reads the action and extras from getIntent, so the intent must be set
        // before reloadSections runs.
        setIntent(intent);
        reloadSections();
    }

    /**
     * Reloads section data, moves the indicator to sectionIndex and refills the item gallery from
     * that section.
     */
    private void reloadSections() {
        sectionAdapter.clear();
        loadSectionData();
        sectionAdapter.notifyDataSetChanged();
        Intent intent = getIntent();
        // A switch to another account always lands on section 2; the extra is removed so a later
        // reload does not jump again.
        isEnterAccount = intent.getBooleanExtra("isEnterAccouont", false);
        if (isEnterAccount) {
            sectionIndex = 2;
            intent.removeExtra("isEnterAccouont");
        }
        // Adding 9999 keeps the same modulo mapping as the first load; for example with three
        // sections, index 2 becomes 10001 and 10001 % 3 = 2.
        sectionIndicator.setSelection(sectionIndex + 9999);
        refreshTitleGallery(sectionIndex);
        // Removing "section" makes the next onRestart fall back to the current sectionIndex.
        if (intent.hasExtra("section")) {
            intent.removeExtra("section");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section;
    }
    
    /**
     * Only stores the new intent; onRestart reads its extras and reloads.
     */
    @Override
    protected void onNewIntent(Intent intent){
    	setIntent(intent);
    }

    /**
     * Takes the target section from the "section" extra, defaulting to the current one, before
     * reloading.
     */
    @Override
    protected void onRestart() {
        Intent intent = getIntent();
        isEnterAccount = intent.getBooleanExtra(
                "isEnterAccouont", false);
        sectionIndex = intent.getIntExtra("section",
                sectionIndex);
        reloadSections();
        super.onRestart();
    }

    /**
     * Receives cover lists from the loaders. Id 2500 fills child list 1 of MenuConfig, while 2501
     * and 2502 fill child list 0; any other id still clears the dirty flag and notifies the
     * adapter.
     */
    @Override
    public void deliver(List icons, int loaderId) {
        Log.i(tag, "onSyncLoadFinish");
        MenuConfig.dirty = false;
        if (icons != null) {
            switch (loaderId) {
            case 2500:
                MenuConfig.putChildList(icons, 1);
                break;
            case 2501:
            case 2502:
                MenuConfig.putChildList(icons, 0);
                break;
            }
            // The adapter is told loading finished only when a non-null list arrived; a null
            // result is just logged.
            if (titleItemAdapter != null) {
                titleItemAdapter.onFinished();
            }
        } else {
            Log.i(tag, "album icons null");
        }
    }

    /**
     * Second and last half of a section change: the end of the out animation swaps in the new
     * section's items and starts the in animation. The end of the in animation releases key
     * blocking and makes items clickable again.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The match is by instance, so only the animations created in initAnimations trigger these
        // branches.
        if (animation.equals(itemInAnimation)) {
            isAnimating = false;
            // 恢复文字显示
            subtitleText.startAnimation(fadeInAnimation);
            titleItemAdapter.setSelectMode(false);// 恢复可点击状态
        } else if (animation.equals(itemOutAnimation)) {
            // Refilling the gallery while its items are off screen means the in animation shows
            // the new section's items.
            refreshTitleGallery(sectionIndex);
            titleItemAdapter.setSelectMode(true);// 设置为不可点击
            this.startLayoutAnimation(itemInAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * isAnimating is set when the out animation starts and cleared only when the in animation
     * ends, covering the whole swap.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (animation.equals(itemOutAnimation)) {
            isAnimating = true;
        }
    }

    /**
     * Routes keys by direction regardless of focus: horizontal keys and confirm go to the item
     * gallery, vertical keys to the section indicator, and all other keys to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isHandled = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            isHandled = titleItemGallery.dispatchKeyEvent(event);
            break;
        // While the layout animation runs, up and down are consumed and dropped, so the section
        // cannot change during a swap.
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (!isAnimating) {
                isHandled = sectionIndicator.dispatchKeyEvent(event);
            } else {
                isHandled = true;
            }
            break;
        default:
            isHandled = super.dispatchKeyEvent(event);
            break;
        }
        return isHandled;
    }

    @Override
    public void onGalleryIdle(GalleryView galleryView) {

    }

    /**
     * Acts on the item's kind code. Network-dependent entries do nothing when checkNetwork returns
     * false, and kinds not listed here are ignored.
     */
    @Override
    public void onGalleryItemClick(GalleryView galleryView, View view, int position, long id) {
        if (galleryView instanceof TitleItemGallery) {// 菜单部分
            // Some branches pass this null bundle to openActivity, so those screens open without
            // extras.
            Bundle data = null;
            MenuItem item = getTitleItem(position);
            // getTitleItem returns null for a position past the end of the current section's
            // items.
            if (item == null) {
                return;
            }
            int what = item.getKind();
            switch (what) {
            case 1003:
                if (checkNetwork()) {
                    openActivity(LoginActivity.class, data);
                }
                break;
            case 1004:
                if (checkNetwork()) {
                    openActivity(QrcodeLoginActivity.class, data);
                }
                break;
            case 1006:
                openActivity(CurrentAccountActivity.class, data);
                break;
            case 1007:
                showLogoutDialog();
                break;
            case 1008:
                data = new Bundle();
                data.putString("account", accountName);
                data.putString("userName", currentAccountName);
                openActivity(AccountSwitchActivity.class, data);
                break;
            case 1010:
                if (checkNetwork()) {
                    reportEvent(accountName, "browse_cloud_album", "");
                    data = new Bundle();
                    data.putBoolean("isSample", false);
                    openActivity(RemoteGalleryActivity.class, data);
                }
                break;
            case 1011:
                reportEvent(accountName, "browse_local_album", "");
                data = new Bundle();
                openLocalGallery(data);
                break;
            // Account entries added by addAccountItems carry kind 1009; their title holds the raw
            // account name, which becomes the "account" extra read by enterAccount.
            case 1009:
                data = new Bundle();
                data.putString("account", item.getTitle());
                runServiceAction(1009,
                        data);
                break;
            case 1012:
                if (checkNetwork()) {
                    reportEvent(accountName, "browse_sample_album", "");
                    data = new Bundle();
                    data.putBoolean("isSample", true);
                    openActivity(SampleGalleryActivity.class, data);
                }
                break;
            case 1014:
                if (checkNetwork()) {
                    checkUpdate();
                }
                break;
            case 1015:
                reportEvent(accountName, "about", "");
                openActivity(AboutActivity.class, data);
                break;
            case 1013:
                data = new Bundle();
                data.putString("account", accountName);
                openActivity(SettingActivity.class, data);
                break;
            }
        }
    }

    private void openLocalGallery(Bundle data) {
        openActivity(LocalGalleryActivity.class, data);
    }

    /**
     * Shows a progress indicator, logs the event and starts an asynchronous upgrade check whose
     * result goes to updateCallback.
     */
    private void checkUpdate() {
        showProgress(R.string.version_checking);
        reportEvent(accountName, "check_update", "");
        // 检测app是否有更新
        TVBoxApplication.getInstance().getUpgradeManager()
                .checkAsync(accountName, updateCallback);
    }

    /**
     * Tracks the selected section and item, and refreshes the icon or subtitle only when not
     * scrolling; during a scroll onSpinnerStateChanged does that update when the scroll stops.
     */
    @Override
    public void onItemSelected(GalleryView galleryView, View view, int position,
            long id) {
        if (galleryView instanceof SectionIndicator) {
            // The indicator position is unbounded, so the modulo maps it to a section; for example
            // with three sections position 10003 gives index 1.
            sectionIndex = position % sectionIcons.size();// 分区索引
            if (!isScrolling) {
                updateSectionIcon(sectionIndex);
            }
        } else if (galleryView instanceof TitleItemGallery) {
            // No modulo here: item positions index the current section's item list directly.
            itemIndex = position;
            if (!isScrolling) {
                updateSubtitle(itemIndex);
                // 取消item不可点击状态
                titleItemAdapter.setSelectMode(false);
            }
        }
    }

    /**
     * Shows the icon for section i; a null entry from the adapter leaves the current icon
     * unchanged.
     */
    private void updateSectionIcon(int i) {
        TitledPosition section = sectionAdapter
                .getItemAt(i);
        if (section != null) {
            titleIcon.setImageResource(section.getIconResId());
        }
    }

    private void updateSubtitle(int p) {
        MenuItem obj = getTitleItem(p);
        if (obj != null) {
            subtitleText.setText(obj.getSubtitle());
        }
    }

    /**
     * Looks up item p in the section at sectionIndex, not in titleItems, so sectionIndex must
     * already name the section on screen.
     */
    private MenuItem getTitleItem(int p) {
        ListEntry section = (ListEntry) sections.get(sectionIndex);
        List items = section.getItems();
        // For example, with four items, p = 4 returns null, as does any position in an empty or
        // missing list.
        if (items == null || items.size() <= 0 || p >= items.size()) {
            return null;
        }
        return (MenuItem) items.get(p);
    }

    /**
     * Dispatches service actions by code once the service is available: 1007 logs out, 1009 enters
     * an account, 1016 starts the cover loaders, and 1019 refreshes the account list.
     */
    @Override
    public void onServiceReady(ServiceManager service, int what, Bundle data) {
        switch (what) {
        case 1007:
            logoutAccount(service, data);
            break;
        case 1009:
            enterAccount(service, data);
            break;
        case 1016:
            initCoverLoaders(service, data);
            break;
        case 1019:
            refreshAccountList(service, data);
            break;
        }
    }

    /**
     * Starts logging out the account named in data and leaves the rest of the chain to LogoutTask.
     */
    private void logoutAccount(ServiceManager service, Bundle data) {
        try {
            showProgress(R.string.logout_wait);
            // The chain is logout, then delete for QR-login accounts, then onLogoutFinished. Each
            // AIDL callback is posted to the UI thread before touching the activity.
            final String name = data.getString("account");
            // Kept in a field so onLogoutFinished can choose the toast after the asynchronous
            // logout returns.
            isPushLogout = data
                    .getBoolean("isPushLogout");
            // 已经登录的账号，被顶掉
            String currentAccount = getAccount(service);
            // RESULT_OK is set only when the account being logged out is the service's current
            // account.
            if (TextUtils.equals(currentAccount, name)) {
                setResult(RESULT_OK);
            }
            final IAccountService account = getAccountService(service);
            account.logout(name, new LogoutTask(this, name, data));
        } catch (RemoteException e) {
            Log.e(tag, "doLogoutAccount", e);
        }
    }

    /**
     * Asks the account service to delete the named account, with DeleteAccountTask as the
     * callback; a RemoteException is only logged.
     */
    final void removeAccount(Bundle data, String name) {
        try {
            getAccountService(getServiceHolder(false)).delete(name, new DeleteAccountTask(this));
        } catch (RemoteException e) {
            Log.e(tag, "doDeleteAccount", e);
        }
    }

    /**
     * Hides the progress indicator, shows a toast that depends on whether the logout was pushed,
     * and reloads the screen in the logged-out state.
     */
    final void onLogoutFinished() {
        dismissProgress();
        if (isPushLogout) {
            showToast(getString(R.string.auth_expired));
        } else {
            showToast(getString(R.string.logout_success));
        }
        restartWithAction(null, "logout");
    }

    /**
     * Replaces the item gallery contents with the section at position and resets selection,
     * section icon, subtitle and account name to match.
     */
    private void refreshTitleGallery(int position) {
        titleItemAdapter.clear();
        appendTitleItems(position);// 加新的item进去
        titleItemAdapter.notifyDataSetChanged();
        // Selection goes back to selectedPosition, while updateSubtitle below still uses the
        // previous itemIndex.
        titleItemGallery.setSelection(selectedPosition);
        updateSectionIcon(position);// 更新分区图标
        updateSubtitle(itemIndex);// 更新副标题
        extraText.setText(currentAccountName);// 更新当前账户名
    }

    /**
     * Setting the controller on the gallery again makes the new animation apply to this run.
     */
    private void startLayoutAnimation(Animation anim) {
        /* 把动画添加到布局动画控制器中 */
        layoutController.setAnimation(anim);
        /* 设置gallery使用布局动画控制器 */
        titleItemGallery.setLayoutAnimation(layoutController);
        /* 开始布局动画 */
        titleItemGallery.startLayoutAnimation();
    }

    @Override
    public void onSpinnerScroll(KscAbsSpinner view, int dx, int dy, int state) {
    }

    /**
     * In this code states 1 and 2 start a scroll and state 0 ends it. While the indicator scrolls,
     * the icon and subtitle fade out; when it stops, the out animation begins the item swap and
     * the icon for the new section fades in.
     */
    @Override
    public void onSpinnerStateChanged(KscAbsSpinner view, int state) {
        switch (state) {
        // isScrolling blocks the icon and subtitle updates in onItemSelected until the scroll
        // stops.
        case 1:
        case 2:
            isScrolling = true;
            if (view == sectionIndicator) {
                titleIcon.startAnimation(fadeOutAnimation);
                titleIcon.setVisibility(View.INVISIBLE);
                subtitleText.startAnimation(fadeOutAnimation);
            } else if (view == titleItemGallery) {
                subtitleText.startAnimation(fadeOutAnimation);
            }
            break;
        case 0:
            isScrolling = false;
            if (view == sectionIndicator) {
                // The item swap starts only when the indicator settles, so one scroll across
                // several sections triggers a single animation cycle.
                startLayoutAnimation(itemOutAnimation);
                updateSectionIcon(sectionIndex);
                titleIcon.startAnimation(fadeInAnimation);
                titleIcon.setVisibility(View.VISIBLE);
            } else if (view == titleItemGallery) {
                updateSubtitle(itemIndex);
                subtitleText.startAnimation(fadeInAnimation);
            }
            break;
        }
    }

    /**
     * Makes the chosen account current, then either opens a login screen when it is not logged in
     * or reloads this screen as logged in with that account. Any exception is caught and logged.
     */
    private void enterAccount(ServiceManager service, Bundle data) {
        try {
            IAccountService account = getAccountService(service);
            String account_current = data.getString("account");
            reportEvent(account_current, "account_switch", "");
            // The login state is read before setCurrentAccount runs, and it decides which branch
            // follows.
            boolean isLogined = account.isLogined(account_current, false);
            account.setCurrentAccount(account_current);
            // This flag makes reloadSections land on section 2 after the switch.
            data.putBoolean("isEnterAccouont", true);
            if (!isLogined) {
                if(AccountNameUtils.isQrLoginName(account_current)){
                    // 二维码登录账号，切换账号时弹出二维码登录界面
                    openActivity(QrcodeLoginActivity.class, data);
                }else{
                    // 普通账号，切换账号时弹出普通登录界面
                    openActivity(LoginActivity.class, data);
                }
            } else {
                // data already holds the "account" extra, which loadSectionData reads under the
                // "isLogined" action.
                restartWithAction(data, "isLogined");
            }
        } catch (Exception e) {
            Log.e(tag, "doEnterAccount", e);
        }
    }

    /**
     * Resolves the display name of accountName and adds the other known accounts as items of
     * section 0.
     */
    private void refreshAccountList(ServiceManager service, Bundle b) {
        try {
            IAccountService account = getAccountService(service);
            List arrayList = account.getAccountList()
                    .getData();
            currentAccountName = AccountNameUtils
                    .getDisplayName(service, accountName);
            // Section 0 gets the account entries, so sections must already be loaded when this
            // runs.
            addAccountItems(arrayList, (ListEntry) sections.get(0), service);
        } catch (RemoteException e) {
            Log.e(tag, "refreshAccountList", e);
        }
    }

    /**
     * Adds one kind 1009 item for each other account, in reverse list order; for example accounts
     * [a, b, c] are appended as c, b, a.
     */
    private void addAccountItems(List accounts, ListEntry section,
            ServiceManager service) {
        if (accounts == null) {
            return;
        }
        // Account entries are added only in the not-logged-in menu.
        if (isLoggedIn) {
            return;
        }
        List items = section.getItems();
        if (items == null) {
            return;
        }
        Resources r = getResources();
        Drawable d = r.getDrawable(R.drawable.icon_account_current);
        String message = r.getString(R.string.subtitle_account_enter);
        // Accounts are walked from the last index down to 0.
        int j = accounts.size() - 1;
        while (j >= 0) {
            String owner = (String) accounts.get(j);
            String displayName = AccountNameUtils.getDisplayName(
                    service, owner);
            // An account is skipped when either its raw name or its display name matches the
            // current account, so the current account never shows up as a switch target.
            if (TextUtils.equals(owner, accountName)
                    || TextUtils.equals(displayName, currentAccountName)) {
                j--;
                continue;
            } else {
                String subtitle = String.format(message, displayName);
                MenuItem accountItem = new MenuItem(displayName, subtitle, d,
                        1009);
                // The title is replaced by the raw account name after construction with the
                // display name; the click handler for 1009 reads it back.
                accountItem.setTitle(owner);
                items.add(accountItem);
            }
            j--;
        }
    }

    /**
     * Asks for confirmation; only the positive button runs LogoutClickListener.
     */
    private void showLogoutDialog(){
        new DialogBuilder(this).setTitle(R.string.logout).setMessage(R.string.is_logout).setPositiveButton(R.string.ok, new LogoutClickListener(this)).setNegativeButton(R.string.cancel, null).show();
    }
    /**
     * Back does not close the screen directly; it opens an exit confirmation whose positive button
     * uses FinishOnClickListener.
     */
    @Override
    public void onBackPressed() {
        new DialogBuilder(this).setTitle(R.string.exit_cloud_photo).setMessage(R.string.exit_cloud_photo_des).setPositiveButton(R.string.exit , new FinishOnClickListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Handles the exit broadcast: with the "relogin" extra it starts a pushed logout of the
     * current account, otherwise it closes the activity.
     */
    @Override
    public void onExitBroadcast(Intent intent) {
        if (intent != null
                && intent.getBooleanExtra("relogin", false)) {
            Bundle data = new Bundle();
            data.putString("account", accountName);
            data.putBoolean("isPushLogout", true);
            runServiceAction(1007,
                    data);
        } else {
            finish();
        }
    }

}
