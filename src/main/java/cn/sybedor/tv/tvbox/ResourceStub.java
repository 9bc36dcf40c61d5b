/*
 * Declares an empty final class with no members.
 */
package cn.sybedor.tv.tvbox;

public final class ResourceStub {
}
