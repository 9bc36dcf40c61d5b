package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.KscService;

/**
 * Work run against a KscService, at most once an interval (ms).
 */
public interface ServiceAction {
    
    public long getInterval();
    
    public boolean execute(KscService service);

}
