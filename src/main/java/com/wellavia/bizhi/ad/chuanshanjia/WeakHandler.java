/*
 * Forwards each non-null message to a MessageListener held through a WeakReference, so a pending
 * delayed message does not keep the listener, such as an Activity, reachable; once it is
 * collected, messages are dropped.
 */
package com.wellavia.bizhi.ad.chuanshanjia;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onDelayedMessage(msg);
        }
    }

    public interface MessageListener {
        void onDelayedMessage(Message msg);
    }
}
