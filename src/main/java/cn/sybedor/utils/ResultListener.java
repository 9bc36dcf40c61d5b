/*
 * Callback through which loaders hand over item lists tagged with an id.
 */
package cn.sybedor.utils;

import java.util.List;

public interface ResultListener {
	void deliver(List items, int loaderId);
}
