package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.KscService;

/**
 * Work run against a KscService, with a priority for ordering.
 */
public interface ServiceAction {
    
    public long getPriority();
    
    public boolean execute(KscService service);

}
