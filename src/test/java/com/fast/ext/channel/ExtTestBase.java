/*
 * Builds a Robolectric game activity whose SDK params name the extension class under test, starts
 * a local server, initialises and signs in, and then lets tests call extension methods by name and
 * wait for their replies. start must run first because it creates results, server and game, which
 * every other method reads; stopServer runs after each test. Replies are found by scanning the
 * recorded result codes in order and matching a JSON "method" field, so the oldest matching
 * message always wins.
 */
package com.fast.ext.channel;

import static org.junit.Assert.assertTrue;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.stubserver.StubServer;
import com.fastsdk.bridge.FastUnityContext;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;

/**
 * A signed-in game with the developer config naming the extension under test, and the game's
 * view of the extension's replies.
 */
public abstract class ExtTestBase {
    protected SdkTestSupport.Results results;
    protected FastUnityContext game;
    protected StubServer server;

    /**
     * FAST_CHANNEL_EXT is put before init so that init sees it. Waiting for 101 and then 111 keeps
     * init and login in order, and the final clear leaves only results the test itself causes.
     */
    protected void start(Class<?> extension) {
        results = SdkTestSupport.reset();
        server = StubServer.start();
        FastMixSDK.getInstance().getSDKParams().put("FAST_CHANNEL_EXT", extension.getName());
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        FastMixSDK.getInstance().init(game);
        results.await(101);
        FastMixSDK.getInstance().login();
        results.await(111);
        results.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void call(String method, String json) {
        // Fails the test when callExtension returns false, which LcxExtTest shows happens for an
        // unknown method name or for arguments that are not JSON.
        assertTrue(FastMixSDK.getInstance().callExtension(method, json));
    }

    /** Waits for the 151 reply of that method and gives its data. */
    protected String reply(String method) throws Exception {
        // until only polls, so the message is looked up again to read it. An earlier reply of the
        // same method still matches, so tests clear results before asking twice.
        SdkTestSupport.until(() -> find(151, method) != null);
        return find(151, method).getString("data");
    }

    /** Waits for the 152 reply of that method. */
    protected JSONObject error(String method) {
        SdkTestSupport.until(() -> find(152, method) != null);
        return find(152, method);
    }

    /**
     * codes and msgs are parallel lists that share an index. The message is parsed only when its
     * code matches; null means nothing matched yet.
     */
    protected JSONObject find(int code, String method) {
        for (int i = 0; i < results.codes.size(); i++) {
            JSONObject msg = results.codes.get(i) == code ? parse(results.msgs.get(i)) : null;
            if (msg != null && method.equals(msg.optString("method"))) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Text that is not JSON gives null, so find skips it instead of throwing.
     */
    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
