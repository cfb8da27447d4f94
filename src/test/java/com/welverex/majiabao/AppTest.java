/*
 * Before each test the server replacement is emptied and HttpManager is pointed at this test's
 * application. signIn creates a user on the server and stores its credentials without any login
 * request. launch and open build screens through Robolectric, and await and settle run the main
 * looper until asynchronous answers have been handled.
 */
package com.welverex.majiabao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.welverex.server.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the API server replacement runs, emptied before each test, and the app
 * talks to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ApiServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // HttpManager is a singleton, so it is initialised with each test's own application.
        HttpManager.getInstance().init(app);
    }

    /**
     * Signs a new user in as the app's user, as a login does; answers the uid.
     */
    protected String signIn(String nickname) {
        String uid = server.createUser(nickname, "1");
        // No request is sent; the token comes straight from the server.
        SPUtils.getInstance().putString("user_token", server.tokenOf(uid));
        SPUtils.getInstance().putString("user_uid", uid);
        return uid;
    }

    /**
     * Starts the manifest's launcher, as a user starts the app, and answers the screen it opens;
     * what earlier screens have started is dropped first.
     */
    protected Activity launch() {
        // Pending main-thread work from earlier runs first, so any activities it starts are
        // recorded before they are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        Activity start = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher screen starts the next one asynchronously, so this waits until that start
        // has been recorded.
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        // Only one hop is followed: the screen the launcher starts, whatever that screen starts
        // afterwards is not.
        return open(shadowOf(start).getNextStartedActivity());
    }

    /**
     * Starts the screen that the intent names.
     */
    protected static Activity open(Intent intent) {
        try {
            // The intent must name a component; setup() drives the activity through create, start
            // and resume before it is returned.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread until the condition holds (answers arrive there), or fails after 10 s.
     */
    protected static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, so background request threads keep running while the
        // main looper is idled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work queued just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the answers of all the requests sent so far have arrived (they come in order).
     */
    protected static void settle() {
        // Either callback counts as done. Because answers arrive in order, this final getConfig
        // answering means every earlier request has answered too.
        final boolean[] done = new boolean[1];
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                done[0] = true;
            }

            @Override
            public void onFail(Object error) {
                done[0] = true;
            }
        }, "post", null, "api/User.Info/getConfig");
        await(() -> done[0]);
    }
}
