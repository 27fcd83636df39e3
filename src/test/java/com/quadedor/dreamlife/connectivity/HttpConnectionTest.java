/*
 * Checks that the api handlers send requests to a local HttpServer and that their listeners turn
 * its answers into game state. The server runs on a free port, records every request into a queue,
 * and answers with a status, body and delay that each test sets beforehand. setUp points the game
 * setting's base url at that server and sets the user's id and token, which the asserts expect as
 * sa/sig credentials. A test sets status, reply or delayMillis, triggers a call, then uses
 * next(path) to take the matching recorded request. waitFor polls until the listener, running on
 * another thread, has applied the answer.
 */
package com.quadedor.dreamlife.connectivity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.apihandlers.GamesApi;
import com.quadedor.dreamlife.apihandlers.JobsApi;
import com.quadedor.dreamlife.apihandlers.MessagesApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;
import com.quadedor.dreamlife.gamesetting.GameSetting;
import com.quadedor.dreamlife.notifications.INotificationConstants;
import com.quadedor.dreamlife.notifications.RegistrationIDReceiver;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The requests the api handlers send reach a server on 127.0.0.1 (base url from the game setting,
 * credentials as sa/sig query parameters), and the listeners turn the answers into game state.
 */
public class HttpConnectionTest extends GameTestBase {

	/** method, path, raw query, body of each request the server got */
	private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
	/**
	 * Volatile because the tests write these fields while the server's executor threads read them.
	 */
	private volatile int status = 200;
	private volatile String reply = "{}";
	private volatile long delayMillis = 0;
	private HttpServer recorder;
	private String baseUrl;
	private DreamLifeConfig config;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
		recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every path, so this one handler records all requests.
		recorder.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(new String[] { exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
					new String(exchange.getRequestBody().readAllBytes(), UTF_8) });
			try {
				// The delay holds the answer back so a client can give up first; if the thread is
				// interrupted while sleeping, the exchange ends with no response.
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				return;
			}
			// The message poll gets an empty JSON array whatever reply holds, so a test's reply
			// only reaches the other routes.
			byte[] out = (path.equals("/messages") ? "[]" : reply).getBytes(UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		// A cached pool gives each exchange its own thread, so a handler sleeping 16 seconds does
		// not hold up other requests.
		recorder.setExecutor(Executors.newCachedThreadPool());
		recorder.start();
		// The real port is known only after binding, hence read back from the server's address.
		baseUrl = "http://127.0.0.1:" + recorder.getAddress().getPort();

		// The activity must exist before the config can be fetched for it and given the base url
		// and credentials.
		launch();
		config = DreamLifeConfig.getInstance(activity);
		config.getGameSetting().setBaseUrl(baseUrl);
		config.getGameUser().setUserId("u1");
		config.getGameUser().setUserToken("t1");
	}

	@After
	public void tearDown() {
		// Zero seconds of grace: exchanges still sleeping are not waited for.
		recorder.stop(0);
	}

	/** The next request the server got on path (others, such as the message poll, are skipped). */
	private String[] next(String path) throws InterruptedException {
		// One 10-second deadline covers all polls; once the remaining time is zero or below, poll
		// returns null at once and the loop ends.
		long end = System.currentTimeMillis() + 10000;
		// Requests on other paths are taken off the queue and dropped, so a later next call cannot
		// see them.
		for (String[] r; (r = requests.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (r[1].equals(path)) {
				return r;
			}
		}
		throw new AssertionError("no request on " + path);
	}

	private static void waitFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Checks every 50 ms; the final assert evaluates the condition once more, so one that
		// turns true right at the deadline still passes.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void jobCompletionPostsTheCoinsWithCredentialsAndExtraParameters() throws Exception {
		// Per the asserts, the first argument becomes the path segment and the third the t query
		// parameter.
		new JobsApi(activity).completeJobApiCareer(7, -1, 3);

		String[] r = next("/jobs/7");
		assertEquals("POST", r[0]);
		// The raw query carries sa and sig first, then the extra parameter.
		assertEquals("sa=u1&sig=t1&t=3", r[2]);
		// The body's user.coins must equal the coin stat the game holds at assert time.
		assertEquals(config.getGameUser().getStats().getCoin(), new JSONObject(r[3]).getJSONObject("user").getInt("coins"));
	}

	@Test
	public void sentMessageCarriesItsJsonBody() throws Exception {
		new MessagesApi(activity).sendMessage(201, "hello", "u2", null);

		String[] r = next("/messages/send/u2");
		assertEquals("POST", r[0]);
		JSONObject message = new JSONObject(r[3]).getJSONObject("message");
		assertEquals(201, message.getInt("msgType"));
		assertEquals("hello", message.getString("msg"));
	}

	@Test
	public void createdUserTakesTheIdAndTokenOfThe201Answer() throws Exception {
		// The create route is answered with 201, and the listener reads the new id and token from
		// that answer.
		status = 201;
		reply = "{\"_id\":\"u9\",\"userToken\":\"t9\",\"deviceId\":\"d9\"}";
		UsersApi.getInstance(activity).createUserApi();

		String[] r = next("/users");
		assertEquals("POST", r[0]);
		assertEquals(config.getGameUser().getGender(), new JSONObject(r[3]).getJSONObject("user").getInt("gender"));
		// The listener runs apart from the test thread, so the new credentials are polled for, not
		// read at once.
		waitFor(5000, () -> "u9".equals(config.getGameUser().getUserId()) && "t9".equals(config.getGameUser().getUserToken()));
	}

	@Test
	public void statsSyncPutsTheStatsAndKeepsTheLikesOfTheAnswer() throws Exception {
		reply = "{\"likes\":5,\"votes\":7}";
		UsersApi.getInstance(activity).syncUserStats();

		String[] r = next("/users");
		assertEquals("PUT", r[0]);
		assertEquals(config.getGameUser().getStats().getCash(), new JSONObject(r[3]).getJSONObject("user").getInt("cash"));
		// Votes are waited for first, and likes is then expected to have arrived from the same
		// answer.
		waitFor(5000, () -> config.getGameUser().votes == 7);
		assertEquals(5, config.getGameUser().likes);
	}

	@Test
	public void timedOutUserUpdateIsQueuedInTheBatch() throws Exception {
		// The server holds every answer 16 seconds, so the update's connection gives up before the
		// answer comes.
		delayMillis = 16000;
		UsersApi.getInstance(activity).updateUserFromPersonality();

		String body = next("/users")[3];
		BatchDBHandler batchDB = new BatchDBHandler(activity);
		// The 25-second wait covers the 16-second hold with margin before the batch row must
		// appear.
		waitFor(25000, () -> !batchDB.getBatchData(20).isEmpty());
		ArrayList<Batch> queued = batchDB.getBatchData(20);
		assertEquals(1, queued.size());
		assertEquals("PUT", queued.get(0).getMethod());
		assertEquals("/users", queued.get(0).getRelativeUrl());
		// The queued row keeps the very body the server received.
		assertEquals(body, queued.get(0).getBody());
	}

	@Test
	public void errorStatusReachesTheListenerWithItsBody() throws Exception {
		status = 422;
		reply = "{\"code\":\"104\",\"message\":\"taken\"}";
		final JSONObject[] error = new JSONObject[1];
		final int[] code = new int[1];
		// A local listener extends ResponseParser to reach errorResponseFromServerObject; per the
		// asserts a 422 arrives through onSuccessRsponse with its status, and onErrorResponse must
		// not be called.
		class Listener extends ResponseParser implements IHttpConnectionListner {
			@Override
			public void onSuccessRsponse(HttpConnection conn, int statusCode) {
				code[0] = statusCode;
				try {
					error[0] = errorResponseFromServerObject(conn);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}

			@Override
			public void onErrorResponse(HttpConnection conn, String errorDesc) {
				throw new AssertionError(errorDesc);
			}
		}
		// The connection runs on the test thread, so code and error are already set when
		// startSyncConnection returns.
		new HttpConnection(activity, new Listener(), "/users/name", "PUT", "{}", "u1", "t1", null, 99).startSyncConnection();

		assertEquals(422, code[0]);
		assertNotNull(error[0]);
		assertEquals("104", error[0].getString("code"));
	}

	@Test
	public void gameSettingsFromTheServerKeepTheBaseUrl() throws Exception {
		GameSetting before = config.getGameSetting();
		// The answer has no base url field, yet the setting that replaces the old one must still
		// hold the server's address.
		reply = "{\"assetVersion\":0,\"batchRequestSize\":20}";
		GamesApi.getInstance(activity).gamesGetApi();

		assertEquals("GET", next("/games")[0]);
		// Compares identity: the wait ends once the config holds a new GameSetting object.
		waitFor(5000, () -> config.getGameSetting() != before);
		assertEquals(baseUrl, config.getGameSetting().getBaseUrl());
	}

	@Test
	public void pushRegistrationIdIsSentAndRemembered() throws Exception {
		// The receiver takes its credentials from these preferences, not from the game user.
		DreamLifeUtils.getInstance(activity).setStringValuesToPreferences("_id", "u1");
		DreamLifeUtils.getInstance(activity).setStringValuesToPreferences("userToken", "t1");
		Intent intent = new Intent(INotificationConstants.C2DM_REGISTRATION_INTENT);
		intent.putExtra(INotificationConstants.registration_id, "reg42");
		new RegistrationIDReceiver().onReceive(activity, intent);

		String[] r = next("/noty/c2dm");
		assertEquals("PUT", r[0]);
		assertEquals("reg42", new JSONObject(r[3]).getString("regId"));
		// The flag is set only after the server's answer, hence the wait.
		waitFor(5000, () -> DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("isC2DMRegistrationDone", false));
	}
}
