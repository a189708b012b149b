package com.neusoft.nmaf.base;

import android.support.v4.app.Fragment;

/** 简单片段基类 */
public class NmafFragment extends Fragment {
}
