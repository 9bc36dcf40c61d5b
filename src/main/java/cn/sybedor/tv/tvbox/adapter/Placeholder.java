/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.sybedor.tv.tvbox.adapter;

class Placeholder {
	
}
