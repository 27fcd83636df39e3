/*
 * Stand-in for the game's server (the REST service the client reaches through HttpConnection).
 * The real server is not part of this project; this is a small in-memory HTTP server on 127.0.0.1
 * that answers every route the client calls (the api handlers' and UsersApi's) from what earlier
 * requests stored. Nothing is kept on disk.
 * Credentials travel as query parameters: sa = user id, sig = user token.
 */
package com.quadedor.dreamlife.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class GameServerStandIn {

	/** The asset version GET /games announces; GET /games/upgrade offers the zip that reaches it. */
	private static final int ASSET_VERSION = 1;

	private final int port;
	private HttpServer server;

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JSONObject> requests = new HashMap<>(); // id -> {kind, from, to, level}
	private int nextId = 1;
	private long lastCreated = 0;

	/** One stored user: the public user object plus what only the server and its owner see. */
	private static class Player {
		JSONObject user = new JSONObject();
		String token;
		String deviceId;
		String email;
		String fbId;
		String regId;
		List<String> confirmed = new ArrayList<>(); // push notification ids confirmed
		JSONObject settings = new JSONObject();
		JSONArray closet = new JSONArray();
		Map<String, JSONObject> friends = new LinkedHashMap<>(); // friend id -> {status, xp, isFB}
		Rel rel;
		JSONObject npcRel;
		List<JSONObject> inbox = new ArrayList<>();
		List<JSONObject> purchases = new ArrayList<>();
		List<String> jobs = new ArrayList<>(); // jobs reported done: "<id>", or "<id> t=<title>"

		String id() {
			return user.optString("_id");
		}
	}

	/** A relationship between two players; hp, xp and last action (seconds) per side. */
	private static class Rel {
		int status;
		Map<String, int[]> side = new HashMap<>(); // user id -> {hp, xp}
		Map<String, Long> lastAction = new HashMap<>();
	}

	private static class Reply {
		final int status;
		final String body;
		final String type;
		final byte[] bytes;

		Reply(int status, Object json) {
			this.status = status;
			this.body = json.toString();
			this.type = "application/json; charset=utf-8";
			this.bytes = body.getBytes(StandardCharsets.UTF_8);
		}

		Reply(byte[] bytes, String type) {
			this.status = 200;
			this.body = null;
			this.type = type;
			this.bytes = bytes;
		}
	}

	public GameServerStandIn(int port) {
		this.port = port;
		// two other players, so party venues and the fame contest have someone to show
		seed("Mia", 0, 12, 7);
		seed("Leo", 1, 8, 3);
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** What is kept for a user (for tests): the user, push registration id, confirmed pushes, closet, purchases, settings. */
	public synchronized JSONObject stored(String userId) throws JSONException {
		Player p = players.get(userId);
		return p == null ? null : new JSONObject().put("user", publicUser(p)).putOpt("regId", p.regId)
				.put("confirmed", new JSONArray(p.confirmed)).put("closet", new JSONArray(p.closet.toString()))
				.put("purchases", new JSONArray(p.purchases)).put("settings", new JSONObject(p.settings.toString()));
	}

	/** For tests: the jobs a user reported done (POST /jobs/{id}), in order, each "<id>" or "<id> t=<title>". */
	public synchronized List<String> jobsDone(String userId) {
		Player p = players.get(userId);
		return p == null ? new ArrayList<>() : new ArrayList<>(p.jobs);
	}

	public static void main(String[] args) throws Exception {
		GameServerStandIn standIn = new GameServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		standIn.start();
		System.out.println("GameServerStandIn listening on http://127.0.0.1:" + standIn.port);
		Thread.currentThread().join();
	}

	private void seed(String name, int gender, int likes, int votes) {
		Player p = new Player();
		p.token = UUID.randomUUID().toString().replace("-", "");
		try {
			p.user.put("_id", newId("u")).put("name", name).put("gender", gender)
					.put("hairColor", 1).put("hairStyle", 1001).put("facialHair", -1).put("skin", -1)
					.put("lips", 5001).put("eyes", 4001).put("nail", -1).put("personalityId", 1)
					.put("personalityName", "romantic")
					.put("likes", likes).put("votes", votes).put("fashionRating", 10)
					.put("actorTitle", -1).put("singerTitle", -1).put("modelTitle", -1)
					.put("coins", 300).put("cash", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		players.put(p.id(), p);
	}

	// ------------------------------------------------------------------ transport

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String host = ex.getRequestHeaders().getFirst("Host");
			synchronized (this) {
				reply = answer(method, path, query, text, host == null ? "127.0.0.1:" + port : host);
			}
		} catch (Exception e) {
			reply = error(500, 500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.bytes);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static Reply ok(Object json) {
		return new Reply(200, json);
	}

	private static Reply error(int status, Object code, String message) {
		try {
			return new Reply(status, new JSONObject().put("code", code).put("message", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply notFound(String message) {
		return error(404, 404, message);
	}

	// ------------------------------------------------------------------ routing

	private Reply answer(String method, String path, Map<String, String> q, String text, String host) throws JSONException {
		String[] s = path.replaceAll("^/+|/+$", "").split("/");
		String route = method + " /" + s[0];
		JSONObject body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();

		// routes open to a caller without credentials
		if (route.equals("POST /users") && s.length == 1) return createUser(body);
		if (route.equals("GET /users") && s.length == 3 && s[1].equals("sync")) return downloadUser(s[2]);
		if (route.equals("GET /assets") && s.length == 2 && s[1].equals("gamedata-" + ASSET_VERSION + ".zip")) {
			return new Reply(upgradeZip(), "application/zip");
		}

		Player me = players.get(q.getOrDefault("sa", ""));
		if (me == null || !me.token.equals(q.get("sig"))) return error(401, 401, "unknown user or token");
		return route(me, method, s, q, body, host);
	}

	private Reply route(Player me, String method, String[] s, Map<String, String> q, JSONObject body, String host)
			throws JSONException {
		String a = s.length > 1 ? s[1] : null;
		String b = s.length > 2 ? s[2] : null;
		switch (method + " /" + s[0]) {
		case "GET /games":
			return a == null ? ok(gameSettings()) : "upgrade".equals(a) ? ok(upgradeList(q, host)) : null404();
		case "POST /batch":
			return batch(me, body, host);
		case "PUT /users":
			if (a == null) return updateUser(me, body.optJSONObject("user"));
			if (a.equals("name")) return setName(me, body.optJSONObject("user"));
			if (a.equals("email")) return setEmail(me, body.optJSONObject("user"));
			if (a.equals("settings")) return setSettings(me, body.optJSONObject("settings"));
			if (a.equals("clothes")) return setClothes(me, body.optJSONObject("cloth"));
			return null404();
		case "GET /users":
			if ("random".equals(a)) return ok(randomUsers(me, q));
			if ("fame".equals(a)) return ok(fameUsers(me, q));
			if ("famecode".equals(a)) return ok(new JSONObject().put("tpId", me.deviceId == null ? "-1" : me.deviceId));
			if (a != null && b == null) return userInfo(a);
			return null404();
		case "GET /friends":
			return a == null ? ok(friendList(me, q)) : null404();
		case "POST /friends":
			if ("facebook".equals(a)) return facebookFriends(me, q, body);
			if ("ppy".equals(a)) return ok(new JSONObject());
			if ("request".equals(a) && b != null) return request(me, "friend", byName(b), b, q);
			if ("ppyreq".equals(a) && b != null) return request(me, "friend", players.get(b), b, q);
			return null404();
		case "PUT /friends":
			if ("accept".equals(a) && b != null) return accept(me, "friend", b);
			if ("deny".equals(a) && b != null) return deny(me, "friend", b);
			if (a != null && b == null) return updateFriend(me, a, q);
			return null404();
		case "DELETE /friends":
			return "remove".equals(a) && b != null ? unfriend(me, b) : null404();
		case "GET /rels":
			return a == null ? getRel(me) : null404();
		case "PUT /rels":
			if (a == null) return updateRel(me, body.optJSONObject("rel"));
			if ("accept".equals(a) && b != null) return accept(me, "rel", b);
			if ("deny".equals(a) && b != null) return deny(me, "rel", b);
			return null404();
		case "DELETE /rels":
			return a == null ? breakUp(me) : null404();
		case "POST /rels":
			if ("request".equals(a) && b != null) return request(me, "rel", players.get(b), b, q);
			if ("npc".equals(a) && b != null) {
				me.npcRel = body.optJSONObject("rel") == null ? new JSONObject() : body.optJSONObject("rel");
				me.npcRel.put("npcId", b);
				return ok(new JSONObject());
			}
			return null404();
		case "POST /buy":
			return a != null && b != null ? buy(me, a, b, body.optJSONObject("purchase")) : null404();
		case "POST /jobs":
			return a != null ? jobDone(me, a, q, body.optJSONObject("user")) : null404();
		case "GET /messages":
			return a == null ? ok(inbox(me, q)) : null404();
		case "POST /messages":
			return "send".equals(a) && b != null ? sendMessage(me, b, body.optJSONObject("message")) : null404();
		case "PUT /contests":
			return "vote".equals(a) && b != null ? vote(b, "1".equals(q.get("hot"))) : null404();
		case "PUT /noty":
			if ("c2dm".equals(a)) {
				me.regId = body.optString("regId", null);
				return ok(new JSONObject());
			}
			if ("confirm".equals(a) && b != null) me.confirmed.add(b);
			return "confirm".equals(a) && b != null ? ok(new JSONObject()) : null404();
		default:
			return null404();
		}
	}

	private static Reply null404() {
		return notFound("no such route");
	}

	/** Replays each queued item through the same routes, for the caller of the batch. */
	private Reply batch(Player me, JSONObject body, String host) throws JSONException {
		JSONArray items = body.optJSONArray("batch");
		JSONArray out = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String url = item.optString("relative_url");
			int qm = url.indexOf('?');
			Map<String, String> q = parseQuery(qm < 0 ? null : url.substring(qm + 1));
			String path = qm < 0 ? url : url.substring(0, qm);
			String text = item.optString("body", "");
			Reply r;
			try {
				r = route(me, item.optString("method", "GET"), path.replaceAll("^/+|/+$", "").split("/"), q,
						text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject(), host);
			} catch (JSONException | RuntimeException e) {
				r = error(400, 400, String.valueOf(e));
			}
			JSONObject res = new JSONObject();
			if (!item.isNull("request_id")) res.put("request_id", item.get("request_id"));
			res.put("error", r.status / 100 == 2 ? JSONObject.NULL : new JSONObject(r.body));
			out.put(res);
		}
		return ok(out);
	}

	// ------------------------------------------------------------------ users

	private Reply createUser(JSONObject body) throws JSONException {
		JSONObject in = body.optJSONObject("user") == null ? new JSONObject() : body.optJSONObject("user");
		Player p = new Player();
		p.token = UUID.randomUUID().toString().replace("-", "");
		p.deviceId = in.optString("deviceId", null);
		p.user.put("_id", newId("u")).put("likes", 0).put("votes", 0);
		merge(p.user, in);
		String name = in.optString("name", "");
		p.user.remove("name");
		if (!name.isEmpty() && byName(name) == null) p.user.put("name", name);
		players.put(p.id(), p);

		JSONObject out = new JSONObject().put("_id", p.id()).put("userToken", p.token);
		if (p.deviceId != null) out.put("deviceId", p.deviceId);
		if (p.user.has("name")) out.put("name", p.user.getString("name"));
		return new Reply(201, out);
	}

	/** Account recovery: the code is the user's name. */
	private Reply downloadUser(String code) throws JSONException {
		Player p = byName(code);
		if (p == null) return notFound("no such user");
		JSONObject user = new JSONObject(p.user.toString()).put("userToken", p.token);
		if (p.deviceId != null) user.put("deviceId", p.deviceId);
		return ok(new JSONObject().put("user", user).put("closet", p.closet));
	}

	private Reply updateUser(Player me, JSONObject in) throws JSONException {
		if (in != null) merge(me.user, in);
		return ok(new JSONObject().put("likes", me.user.optInt("likes")).put("votes", me.user.optInt("votes")));
	}

	private Reply setName(Player me, JSONObject in) throws JSONException {
		String name = in == null ? "" : in.optString("name", "");
		Player holder = byName(name);
		if (name.isEmpty() || name.toLowerCase().startsWith("papaya")) return error(422, "200", "name not available");
		if (name.length() > 16) return error(422, "303", "name too long");
		if (name.toLowerCase().matches(".*(damn|crap).*")) return error(422, "304", "name has a filtered word");
		if (holder != null && holder != me) return error(422, "104", "name already taken");
		me.user.put("name", name);
		return ok(new JSONObject());
	}

	private Reply setEmail(Player me, JSONObject in) throws JSONException {
		String email = in == null ? "" : in.optString("email", "");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(422, 104, "invalid e-mail");
		if (me.email != null) return error(422, 305, "e-mail already verified");
		me.email = email;
		// the reward arrives as a gift message: type 11 coins (reward type 1), type 10 cash
		deliver(me, me, in.optInt("rewardType") == 1 ? 11 : 10, "Thanks for signing up!", null)
				.put("extraData", new JSONObject().put("amount", in.optInt("reward")).toString());
		return ok(new JSONObject());
	}

	private Reply setSettings(Player me, JSONObject in) throws JSONException {
		if (in != null) merge(me.settings, in);
		return ok(new JSONObject(me.settings.toString()).put("userId", me.id()));
	}

	private Reply setClothes(Player me, JSONObject in) throws JSONException {
		JSONObject cloth = me.user.optJSONObject("cloth");
		if (cloth == null) me.user.put("cloth", cloth = new JSONObject());
		if (in != null) merge(cloth, in);
		return ok(new JSONObject());
	}

	private Reply userInfo(String id) throws JSONException {
		Player p = players.get(id);
		if (p == null) return notFound("no such user");
		return ok(publicUser(p).put("relationship", p.rel == null ? "Single" : "In a relationship"));
	}

	/** Other players in order, starting after uid (the last one the caller was shown). */
	private JSONArray randomUsers(Player me, Map<String, String> q) throws JSONException {
		List<Player> others = others(me);
		int start = 0;
		for (int i = 0; i < others.size(); i++) {
			if (others.get(i).id().equals(q.get("uid"))) start = i + 1;
		}
		JSONArray out = new JSONArray();
		int count = Math.min(intParam(q, "c", 6), others.size());
		for (int i = 0; i < count; i++) {
			out.put(publicUser(others.get((start + i) % others.size())));
		}
		return out;
	}

	/** Other players for the fame contest; vid is the index to go on from next time. */
	private JSONObject fameUsers(Player me, Map<String, String> q) throws JSONException {
		List<Player> others = others(me);
		int start = intParam(q, "vid", 0);
		int count = Math.min(intParam(q, "c", 6), others.size());
		JSONArray users = new JSONArray();
		for (int i = 0; i < count; i++) {
			users.put(publicUser(others.get((start + i) % others.size())));
		}
		return new JSONObject().put("users", users).put("vid", String.valueOf(others.isEmpty() ? 0 : (start + count) % others.size()));
	}

	private Reply vote(String id, boolean hot) throws JSONException {
		Player p = players.get(id);
		if (p == null) return notFound("no such user");
		p.user.put("votes", p.user.optInt("votes") + 1);
		if (hot) p.user.put("likes", p.user.optInt("likes") + 1);
		return ok(new JSONObject());
	}

	// ------------------------------------------------------------------ friends and relationships

	private JSONArray friendList(Player me, Map<String, String> q) throws JSONException {
		int count = intParam(q, "c", 50);
		int from = intParam(q, "p", 0) * count;
		List<String> ids = new ArrayList<>(me.friends.keySet());
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(from + count, ids.size()); i++) {
			Player f = players.get(ids.get(i));
			JSONObject edge = me.friends.get(ids.get(i));
			JSONObject o = new JSONObject().put("friendId", f.id());
			for (String k : new String[] { "name", "hairColor", "hairStyle", "facialHair", "skin", "gender", "lips", "eyes", "nail" }) {
				if (f.user.has(k)) o.put(k, f.user.get(k));
			}
			o.put("isFB", edge.optBoolean("isFB")).put("status", edge.optInt("status")).put("xp", edge.optInt("xp"));
			out.put(o);
		}
		return out;
	}

	private Reply facebookFriends(Player me, Map<String, String> q, JSONObject body) throws JSONException {
		if (q.get("fb") != null && !q.get("fb").isEmpty()) me.fbId = q.get("fb");
		JSONArray fbIds = body.optJSONArray("fbIds");
		JSONArray userIds = new JSONArray();
		for (int i = 0; fbIds != null && i < fbIds.length(); i++) {
			for (Player p : others(me)) {
				if (fbIds.getString(i).equals(p.fbId)) {
					if (!me.friends.containsKey(p.id())) befriend(me, p, 1, true);
					userIds.put(p.id());
				}
			}
		}
		return ok(new JSONObject().put("userIds", userIds));
	}

	/** A friend ("friend") or relationship ("rel") request becomes a request message for the other user. */
	private Reply request(Player me, String kind, Player to, String asked, Map<String, String> q) throws JSONException {
		if (to == null) return notFound("There is no player " + asked);
		if (to == me) return error(422, 422, "You cannot send a request to yourself");
		if (kind.equals("friend") && me.friends.containsKey(to.id())) return error(409, 409, "You are already friends");
		if (kind.equals("rel") && me.rel != null && me.rel.side.containsKey(to.id())) {
			return error(409, 409, "You are already in a relationship");
		}
		for (JSONObject r : requests.values()) {
			if (r.getString("kind").equals(kind) && r.getString("from").equals(me.id()) && r.getString("to").equals(to.id())) {
				return ok(new JSONObject()); // asked before; a resent request changes nothing
			}
		}
		String reqId = newId("r");
		requests.put(reqId, new JSONObject().put("kind", kind).put("from", me.id()).put("to", to.id())
				.put("level", intParam(q, "level", 1)));
		String name = me.user.optString("name", "Someone");
		deliver(me, to, kind.equals("friend") ? 200 : 300,
				kind.equals("friend") ? name + " wants to be your friend" : name + " wants to be in a relationship with you",
				reqId);
		return ok(new JSONObject());
	}

	private Reply accept(Player me, String kind, String reqId) throws JSONException {
		JSONObject r = requests.get(reqId);
		if (r == null || !r.getString("kind").equals(kind) || !r.getString("to").equals(me.id())) {
			return notFound("This request is no longer open");
		}
		Player from = players.get(r.getString("from"));
		if (kind.equals("friend")) {
			if (me.friends.containsKey(from.id())) {
				requests.remove(reqId);
				return error(409, 409, "You are already friends");
			}
			befriend(me, from, r.getInt("level"), false);
		} else {
			if (me.rel != null || from.rel != null) {
				return error(409, 409, (me.rel != null ? "You are" : from.user.optString("name", "The other player") + " is")
						+ " already in a relationship");
			}
			Rel rel = new Rel();
			rel.status = r.getInt("level");
			long now = nowMillis() / 1000;
			for (Player p : new Player[] { me, from }) {
				rel.side.put(p.id(), new int[] { 100, 0 });
				rel.lastAction.put(p.id(), now);
				p.rel = rel;
			}
			deliver(me, from, 400, me.user.optString("name", "Someone") + " accepted your relationship request", null);
		}
		requests.remove(reqId);
		return ok(new JSONObject());
	}

	private Reply deny(Player me, String kind, String reqId) {
		JSONObject r = requests.get(reqId);
		if (r != null && r.optString("kind").equals(kind) && r.optString("to").equals(me.id())) requests.remove(reqId);
		return ok(new JSONObject());
	}

	private void befriend(Player a, Player b, int level, boolean isFB) throws JSONException {
		a.friends.put(b.id(), new JSONObject().put("status", level).put("xp", -1).put("isFB", isFB));
		b.friends.put(a.id(), new JSONObject().put("status", level).put("xp", -1).put("isFB", isFB));
	}

	private Reply unfriend(Player me, String id) {
		me.friends.remove(id);
		Player f = players.get(id);
		if (f != null) f.friends.remove(me.id());
		return ok(new JSONObject());
	}

	private Reply updateFriend(Player me, String id, Map<String, String> q) throws JSONException {
		JSONObject edge = me.friends.get(id);
		if (edge == null) return notFound("You are not friends");
		if (q.containsKey("xp")) edge.put("xp", intParam(q, "xp", -1));
		if (q.containsKey("level")) edge.put("status", intParam(q, "level", 1));
		return ok(new JSONObject());
	}

	private Reply getRel(Player me) throws JSONException {
		if (me.rel == null) {
			if (me.npcRel == null) return notFound("none");
			JSONObject npc = new JSONObject().put("userId", me.npcRel.getString("npcId")).put("isNPC", true)
					.put("isBot", true).put("status", me.npcRel.optInt("status")).put("hp", me.npcRel.optInt("hp"))
					.put("myXp", me.npcRel.optInt("myXp"));
			return ok(npc);
		}
		Player partner = partner(me);
		int[] mine = me.rel.side.get(me.id());
		int[] theirs = me.rel.side.get(partner.id());
		return ok(new JSONObject().put("userId", partner.id()).put("status", me.rel.status)
				.put("hp", theirs[0]).put("myHp", mine[0]).put("myXp", mine[1])
				.put("lastActionTime", me.rel.lastAction.get(partner.id()))
				.put("myLastActionTime", me.rel.lastAction.get(me.id()))
				.put("isNPC", false).put("isBot", false).put("user", publicUser(partner)));
	}

	/** The caller's side: its xp, the partner's happiness it caused, the shared status. */
	private Reply updateRel(Player me, JSONObject in) {
		if (me.rel == null) return notFound("none");
		if (in != null) {
			me.rel.side.get(me.id())[1] = in.optInt("myXp", me.rel.side.get(me.id())[1]);
			me.rel.side.get(partner(me).id())[0] = in.optInt("hp", me.rel.side.get(partner(me).id())[0]);
			me.rel.status = in.optInt("status", me.rel.status);
		}
		me.rel.lastAction.put(me.id(), nowMillis() / 1000);
		return ok(new JSONObject());
	}

	private Reply breakUp(Player me) {
		if (me.rel != null) {
			partner(me).rel = null;
			me.rel = null;
		}
		return ok(new JSONObject());
	}

	private Player partner(Player me) {
		for (String id : me.rel.side.keySet()) {
			if (!id.equals(me.id())) return players.get(id);
		}
		return null;
	}

	// ------------------------------------------------------------------ coins, cash, messages

	/** payType 1 pays in coins, 2 in cash; 3 is a store purchase, paid outside the game. */
	private Reply buy(Player me, String what, String itemId, JSONObject purchase) throws JSONException {
		if (purchase == null) purchase = new JSONObject();
		String transId = purchase.optString("payTransId", "");
		if (!transId.isEmpty()) {
			for (JSONObject done : me.purchases) {
				if (transId.equals(done.optString("payTransId"))) return ok(new JSONObject());
			}
		}
		int payType = purchase.optInt("payType");
		if (payType == 1 || payType == 2) {
			String currency = payType == 1 ? "coins" : "cash";
			me.user.put(currency, me.user.optInt(currency) - (int) purchase.optDouble("payAmount", 0));
		}
		me.purchases.add(new JSONObject(purchase.toString()).put("what", what).put("itemId", itemId));
		if (what.equals("cloth")) {
			boolean owned = false;
			for (int i = 0; i < me.closet.length(); i++) owned |= me.closet.optString(i).equals(itemId);
			if (!owned) me.closet.put(Integer.parseInt(itemId));
		} else if (what.equals("rel") && me.rel != null) {
			if (purchase.has("level")) me.rel.side.get(me.id())[1] = purchase.getInt("level");
			if (purchase.has("hp")) me.rel.side.get(partner(me).id())[0] = purchase.getInt("hp");
		}
		return ok(new JSONObject());
	}

	private Reply jobDone(Player me, String jobId, Map<String, String> q, JSONObject totals) throws JSONException {
		me.jobs.add(q.containsKey("t") ? jobId + " t=" + q.get("t") : jobId);
		if (totals != null) {
			if (totals.has("coins")) me.user.put("coins", totals.getInt("coins"));
			if (totals.has("cash")) me.user.put("cash", totals.getInt("cash"));
		}
		return ok(new JSONObject());
	}

	private JSONArray inbox(Player me, Map<String, String> q) {
		long ts = q.containsKey("ts") ? Long.parseLong(q.get("ts")) : Long.MIN_VALUE;
		JSONArray out = new JSONArray();
		for (JSONObject m : me.inbox) {
			if (m.optLong("created") > ts) out.put(m);
		}
		return out;
	}

	private Reply sendMessage(Player me, String toId, JSONObject message) throws JSONException {
		Player to = players.get(toId);
		if (to == null) return notFound("no such user");
		if (message == null) message = new JSONObject();
		return ok(deliver(me, to, message.optInt("msgType"), message.optString("msg", null), message.optString("objectId", null))
				.putOpt("extraData", message.optString("extraData", null)));
	}

	private JSONObject deliver(Player from, Player to, int msgType, String msg, String objectId) throws JSONException {
		lastCreated = Math.max(nowMillis(), lastCreated + 1);
		JSONObject m = new JSONObject().put("_id", newId("m")).put("msgType", msgType).put("msg", msg)
				.put("fromId", from.id()).put("fromName", from.user.optString("name", null)).put("toId", to.id())
				.put("objectId", objectId).put("created", lastCreated);
		to.inbox.add(m);
		return m;
	}

	// ------------------------------------------------------------------ settings and the asset upgrade

	private JSONObject gameSettings() throws JSONException {
		return new JSONObject().put("assetVersion", ASSET_VERSION).put("androidClientVersion", "1.0")
				.put("batchRequestSize", 20).put("emailReward", 5).put("emailRewardType", 2)
				.put("startingCoins", 300).put("startingCash", 0).put("energyRefillTime", 300)
				.put("maxBaseEnergy", 35).put("maxRegularFriends", 50).put("privateMessageLifetime", 60)
				.put("showAnimations", true).put("showFeaturedApp", false).put("showTJOfferWall", true)
				.put("showTJFeaturedAds", false).put("showTJBannerAds", false).put("isMaintenanceMode", false)
				.put("isValentine", true).put("disablePPY", false).put("enableAds", false).put("ppyCurrency", false)
				.put("dailyBonusMysteryGiftPercentages", new JSONArray("[[0.9,1],[0.05,2],[0.03,3],[0.01,4],[0.005,5]]"))
				.put("dailyBonusCoinBonusRanges", new JSONArray("[[100,250],[200,350],[300,500],[450,650]]"))
				.put("cashSaleItems", new JSONArray());
	}

	private JSONArray upgradeList(Map<String, String> q, String host) throws JSONException {
		JSONArray out = new JSONArray();
		if (intParam(q, "cv", 0) < ASSET_VERSION) {
			String url = "http://" + host + "/assets/gamedata-" + ASSET_VERSION + ".zip";
			out.put(new JSONObject().put("version", ASSET_VERSION).put("assetUrl", url).put("tabletAssetUrl", url));
		}
		return out;
	}

	/** gamedata zip for ASSET_VERSION: manifest.json adding a cafe drink, a boutique top and a hair colour, and their pictures. */
	private static byte[] upgradeZip() throws JSONException {
		try {
			JSONObject drink = new JSONObject().put("itemId", 50).put("name", "Iced Tea").put("type", 1)
					.put("blg", 401).put("costType", 1).put("costValue", 40).put("assetName", "cafe_iced_tea.png")
					.put("bonusType", 0).put("effectValue", 10).put("effectDuration", 0).put("notes", "+10 energy");
			JSONObject top = new JSONObject().put("itemId", 1019).put("name", "Denim Jacket").put("type", 5)
					.put("blg", 101).put("costType", 1).put("costValue", 80).put("assetName", "f_shop1_denim.png")
					.put("rating", 27).put("partyBonus", 1).put("careerBonus", 0);
			JSONObject hair = new JSONObject().put("itemId", 1006).put("name", "Long Waves").put("type", 1)
					.put("blg", 501).put("colorId", 6).put("costType", 1).put("costValue", 20)
					.put("assetName", "f_hair1_blue.png");
			JSONObject manifest = new JSONObject().put("cafe_items", new JSONArray().put(drink))
					.put("cloth_items", new JSONArray().put(top)).put("salon_items", new JSONArray().put(hair));

			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(new ZipEntry("manifest.json"));
				out.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
				out.putNextEntry(new ZipEntry("cafe_iced_tea.png"));
				out.write(png(0xC98B3A));
				out.putNextEntry(new ZipEntry("f_shop1_denim.png"));
				out.write(png(0x3A5FC9));
				out.putNextEntry(new ZipEntry("f_hair1_blue.png"));
				out.write(png(0x2E86DE));
			}
			return zip.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 96; y++) {
			for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	// ------------------------------------------------------------------ helpers

	/** Wall-clock time; under Robolectric a call to System.currentTimeMillis here would read its paused clock. */
	private static long nowMillis() {
		return Instant.now().toEpochMilli();
	}

	private String newId(String prefix) {
		return prefix + (nextId++);
	}

	private Player byName(String name) {
		for (Player p : players.values()) {
			if (p.user.optString("name", "").equalsIgnoreCase(name)) return p;
		}
		return null;
	}

	private List<Player> others(Player me) {
		List<Player> out = new ArrayList<>(players.values());
		out.remove(me);
		return out;
	}

	private static JSONObject publicUser(Player p) throws JSONException {
		return new JSONObject(p.user.toString());
	}

	/** Stores the keys the client sent; ids, credentials and the server-kept counts stay the server's. */
	private static void merge(JSONObject into, JSONObject in) throws JSONException {
		for (Iterator<String> it = in.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.equals("_id") && !k.equals("userToken") && !k.equals("deviceId") && !k.equals("likes") && !k.equals("votes")) {
				into.put(k, in.get(k));
			}
		}
	}

	private static int intParam(Map<String, String> q, String key, int fallback) {
		try {
			return q.containsKey(key) ? Integer.parseInt(q.get(key)) : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
