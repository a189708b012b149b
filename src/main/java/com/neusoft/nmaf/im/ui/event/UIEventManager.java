/*
 * Delivers UIEvents on the main thread to the annotated methods of registered receivers. Receivers
 * are held weakly, so collected objects drop out without unregister, and cleared entries are
 * purged whenever register or unregister walks the list. Delivery snapshots live receivers under
 * the lock, then scans each class hierarchy reflectively outside it.
 */
package com.neusoft.nmaf.im.ui.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 界面事件总线：register 的对象（弱引用）中带 @UIEventHandler 的方法在主线程收到对应类型的事件
 */
public class UIEventManager {
    private static final UIEventManager instance = new UIEventManager();
    private final List<WeakReference<Object>> receivers = new ArrayList<WeakReference<Object>>();

    public static UIEventManager getInstance() {
        return instance;
    }

    public synchronized void register(Object receiver) {
        // Removing first keeps one entry per receiver, so registering twice still delivers once.
        unregister(receiver);
        receivers.add(new WeakReference<Object>(receiver));
    }

    public synchronized void unregister(Object receiver) {
        for (Iterator<WeakReference<Object>> it = receivers.iterator(); it.hasNext(); ) {
            Object o = it.next().get();
            if (o == null || o == receiver) {
                it.remove();
            }
        }
    }

    public void broadcast(final UIEvent event) {
        // On the main thread, handlers have already run when broadcast returns; from other
        // threads, delivery is queued and broadcast returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(UIEvent event) {
        // The snapshot lets handlers register or unregister during delivery; a receiver removed
        // mid-delivery still gets this event.
        List<Object> copy = new ArrayList<Object>();
        synchronized (this) {
            for (WeakReference<Object> ref : receivers) {
                if (ref.get() != null) {
                    copy.add(ref.get());
                }
            }
        }
        for (Object receiver : copy) {
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    UIEventHandler h = m.getAnnotation(UIEventHandler.class);
                    if (h != null && h.value() == event.getType()) {
                        try {
                            m.setAccessible(true);
                            m.invoke(receiver, event);
                        } catch (Exception e) {
                            // A failing handler is only logged; the other handlers still run.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
