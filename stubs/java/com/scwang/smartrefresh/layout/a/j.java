/* Stand-in for the SmartRefreshLayout pull-to-refresh library (com.scwang.smartrefresh): the refresh layout as its listeners receive it. */
package com.scwang.smartrefresh.layout.a;

public interface j {
}
