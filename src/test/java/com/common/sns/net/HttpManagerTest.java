/*
 * Runs HttpManager against the API server replacement. It asks for a phone code, logs in with the
 * code the server reports and stores the returned token where the app reads it. It then expects
 * getInfo with an empty to_uid to answer with the logged-in user's uid.
 */
package com.common.sns.net;

import static org.junit.Assert.assertEquals;

import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welverex.majiabao.AppTest;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HttpManagerTest extends AppTest {

    /**
     * Arguments alternate key and value, so an odd count throws. Success and failure land in the
     * same slot and both must be JSON text, because the answer is cast to String and parsed as an
     * object.
     */
    private JsonObject post(String path, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final Object[] answer = new Object[1];
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            @Override
            public void onFail(Object error) {
                answer[0] = error;
            }
        }, "post", params, path);
        // await runs the main looper, where HttpManager delivers the callbacks.
        await(() -> answer[0] != null);
        return JsonParser.parseString((String) answer[0]).getAsJsonObject();
    }

    @Test
    public void phoneCodeLogsInAndTheTokenNamesTheCaller() {
        assertEquals("0", post("api/User.Account/getphonecode", "phone", "13900000001").get("code").getAsString());
        JsonObject login = post("api/User.Account/loginByPhone", "phone", "13900000001", "code", server.phoneCode("13900000001"));
        JsonObject user = login.getAsJsonObject("data");
        // Stored under the key the app's requests read, so the next request goes out as this user.
        SPUtils.getInstance().putString("user_token", user.get("token").getAsString());

        JsonObject info = post("/api/User.Info/getInfo", "to_uid", "");
        assertEquals(user.get("uid").getAsString(), info.getAsJsonObject("data").get("uid").getAsString());
    }
}
