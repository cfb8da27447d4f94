/*
 * Holds one shared WebSocket client behind a process-wide singleton. register builds the client
 * from the socket_url string resource and connects; if a client already exists it does nothing.
 * unregister closes the client and clears it, so the next register builds a new one. Both methods
 * are synchronized on the instance, so two threads cannot both build a client. Received text
 * frames are posted as plain Strings on the default EventBus, and open, close and error events do
 * nothing.
 */
package com.welverex.majiabao.socket;

import android.content.Context;

import com.welverex.majiabao.R;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The app's socket to the server (the setting socket_url): register opens it, unregister closes
 * it; every text that it receives is posted on the event bus.
 */
public class RxWebSocketUtils {

    private static final RxWebSocketUtils INSTANCE = new RxWebSocketUtils();
    /**
     * Null when no socket is held. After the server closes the connection it stays set, so
     * register does nothing until unregister is called.
     */
    private WebSocketClient client;

    public static RxWebSocketUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (client != null) {
            return;
        }
        client = new WebSocketClient(URI.create(context.getString(R.string.socket_url))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // The message is posted as a String, so only EventBus subscribers for String
                // receive it.
                EventBus.getDefault().post(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
    }

    public synchronized void unregister() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
