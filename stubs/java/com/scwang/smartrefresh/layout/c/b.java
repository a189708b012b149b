/* Stand-in for the SmartRefreshLayout pull-to-refresh library (com.scwang.smartrefresh): the load-more listener. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface b {
    void b(j refreshLayout);
}
