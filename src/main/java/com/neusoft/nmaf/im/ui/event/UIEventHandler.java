/*
 * Runtime-retained marker read reflectively at delivery; value names the single event type the
 * method receives.
 */
package com.neusoft.nmaf.im.ui.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标注 public void m(UIEvent) 方法，接收指定类型的界面事件 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UIEventHandler {
    UIEventType value();
}
