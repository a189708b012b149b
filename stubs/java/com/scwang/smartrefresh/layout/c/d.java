/* Stand-in for the SmartRefreshLayout pull-to-refresh library (com.scwang.smartrefresh): the refresh listener. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface d {
    void a(j refreshLayout);
}
