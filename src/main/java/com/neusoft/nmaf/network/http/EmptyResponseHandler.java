package com.neusoft.nmaf.network.http;

/** 忽略结果的回调 */
public class EmptyResponseHandler extends JsonResponseHandler {
}
