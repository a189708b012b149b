package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;

/**
 * Token 返回数据
 */
public class TokenModel implements Serializable {
}
