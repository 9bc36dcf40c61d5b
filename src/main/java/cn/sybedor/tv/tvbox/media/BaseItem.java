/*
 * Shared media entry fields; LocalItem sets kind to 0 and KssFileItem sets it to 1.
 */
package cn.sybedor.tv.tvbox.media;

public class BaseItem {
    public String key;
    public String path;
    public long dateAdded;
    public int kind;
}
