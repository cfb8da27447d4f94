/*
 * Checks that MainActivity connects the app's web socket and that destroying it disconnects, by
 * counting socket clients on the server. A comment made on the server must reach EventBus as the
 * event_list_comments string, which the nested Subscriber records.
 */
package com.welverex.majiabao.socket;

import com.google.gson.JsonParser;
import com.welverex.majiabao.AppTest;
import com.welverex.majiabao.home.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxWebSocketUtilsTest extends AppTest {

    public static class Subscriber {
        /**
         * A copy-on-write list, because events may be added on another thread than the one polling
         * in await.
         */
        final List<String> texts = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onText(String text) {
            texts.add(text);
        }
    }

    @Test
    public void mainActivityOpensAndClosesTheSocket() {
        // Unregistering and waiting for zero clients clears any socket left open earlier, so the
        // counts of 1 and 0 below belong to this test.
        RxWebSocketUtils.getInstance().unregister();
        await(() -> server.socketClients() == 0);
        String token = server.tokenOf(signIn("小明"));
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> server.socketClients() == 1);
        String added = server.call("Third.Moments/add", token, Map.of("title", "今天"));
        String id = JsonParser.parseString(added).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        server.call("Third.Moments/comment", token, Map.of("moments_id", id, "content", "好"));
        await(() -> subscriber.texts.contains("event_list_comments"));
        main.destroy();
        await(() -> server.socketClients() == 0);
        // Unregistering keeps the subscriber from collecting events in later tests.
        EventBus.getDefault().unregister(subscriber);
    }
}
