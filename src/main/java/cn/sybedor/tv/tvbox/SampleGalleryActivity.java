package cn.sybedor.tv.tvbox;

/**
 * The sample album, shown when no account is logged in.
 */
public class SampleGalleryActivity extends RemoteGalleryActivity {
}
