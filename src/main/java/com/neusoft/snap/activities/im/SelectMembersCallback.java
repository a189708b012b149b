/*
 * Receives the picked members as SelectBaseVO items; SelectionHelper calls it at most once per
 * registration.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;

import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/**
 * 选人结果回调；activities 为选人过程中打开的页面，由调用方关闭
 */
public interface SelectMembersCallback {
    void onSelected(List<SelectBaseVO> selected, List<Activity> activities);
}
