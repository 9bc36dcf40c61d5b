/*
 * Turns transfer requests into TransItem rows and queues them on a TransHandler that this
 * component owns and builds with itself. Backups and a folder's entries are queued here, and every
 * connectivity change asks the handler to schedule again. Wi-Fi-only settings are passed straight
 * to the handler.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;

import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;

import java.io.File;

/**
 * The "transport" component: uploads and downloads, run by TransHandler, each a row of the
 * provider's trans_items table that keeps its state and progress.
 */
public class KscTransportService implements ServiceComponent {
    private final KscService mService;
    /**
     * Package-visible, so other classes of this package can reach the handler directly.
     */
    final TransHandler handler;

    public KscTransportService(KscService service) {
        mService = service;
        handler = new TransHandler(service, this);
    }

    public static String[] getDepends() {
        // backupUpload reads the current account from "account".
        return new String[] {"account", "local_file"};
    }

    @Override
    public void onCreate() {
        mService.registerEventListener(KscService.CONNECTIVITY_CHANGE, this);
    }

    @Override
    public void onDestroy() {
        mService.unregisterEventListener(KscService.CONNECTIVITY_CHANGE, this);
    }

    /**
     * A new connection may be the Wi-Fi that waiting items need.
     */
    @Override
    public void onReceiveEvent(ServiceComponent sender, Intent intent) {
        handler.schedule();
    }

    /**
     * Queues a backup (category 2000001) of the file at path into the cloud folder remote, for
     * the current account. Returns the transfer's id.
     */
    public int backupUpload(String path, String remote) {
        String account = ((KscAccountService) mService.getSubService("account")).getCurrentAccount();
        // The item's name is the file's own name, for example "a.jpg" for "/sd/a.jpg"; its id is
        // read only after add.
        TransItem item = new TransItem(account, 2000001, true, path, remote, new File(path).getName());
        handler.add(item);
        return item.getId();
    }

    /**
     * Queues the transfers of the entries (names) of a folder's transfer, in its direction, with
     * rid as their root.
     */
    public void addFromParent(TransItem parent, String[] names, int rid) {
        for (String name : names) {
            // Upload example: a parent with local "/sd/pics", remote "/c", name "pics" and entry
            // "a.jpg" gives local "/sd/pics/a.jpg" and remote "/c/pics"; download example: local
            // "/sd", remote "/c/pics", name "pics" gives local "/sd/pics" and remote
            // "/c/pics/a.jpg". Each entry takes the parent's account and category.
            TransItem item = parent.isUpload()
                    ? new TransItem(parent.getAccount(), parent.getInt("category"), true,
                            new File(parent.getLocal(), name).getPath(),
                            new File(parent.getRemote(), parent.getName()).getPath(), name)
                    : new TransItem(parent.getAccount(), parent.getInt("category"), false,
                            new File(parent.getLocal(), parent.getName()).getPath(),
                            new File(parent.getRemote(), name).getPath(), name);
            // Set before add, so the handler receives each item with its rid already in place.
            item.setInt("rid", rid);
            handler.add(item);
        }
    }

    /**
     * Whether account's transfers of category wait for Wi-Fi.
     */
    public void setOnlyUseWifi(String account, int category, boolean onlyWifi) {
        handler.setOnlyUseWifi(account, category, onlyWifi);
    }
}
