/*
 * Value holder for one known path: its key, its title string resource, a mode and an order.
 * Equality compares names ignoring case.
 */
package cn.sybedor.utils;

class PathEntry {
    String name;
    int titleResId;
    int mode;
    int order;

    public PathEntry(String name, int titleResId, int mode, int order) {
        this.name = name;
        this.titleResId = titleResId;
        this.mode = mode;
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        return (o == null || !(o instanceof PathEntry)) ? false
                : ((PathEntry) o).name.equalsIgnoreCase(name);
    }

}
