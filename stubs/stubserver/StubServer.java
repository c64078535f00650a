// Stand-in for the app's remote server (index.php?act=AppApi.*), which can't be had here: a loopback HTTP server
// keeping its state in memory, seeded from seed.json. Auth codes are printed to stdout in place of the SMS gateway.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Unlike a deployed server, every record lives in lists built from seed.json when the object is
 * made, so stop() or a new instance drops all registrations, ships, businesses and uploads, and
 * ids count up again from 100.
 */
public final class StubServer {

	/** A request the server refuses; its message is the error text the app shows. */
	public static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final HttpServer server;
	private final JsonObject seed;
	private final List<JsonObject> offers, pushes, users = new ArrayList<>(), ships = new ArrayList<>(),
			shipds = new ArrayList<>(), businesses = new ArrayList<>(), proofs = new ArrayList<>(),
			suggestions = new ArrayList<>(), actions = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 100;

	private StubServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		offers = list("offers");
		pushes = list("notices");
		for (JsonObject n : pushes) n.addProperty("type", "gg");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The cargo owner picks business gsid as the winning bid: deal=1 and a "zb" push to the ship's owner. */
	public synchronized void chooseBid(int gsid) {
		JsonObject b = biz(gsid);
		if (num(b, "bidden") != 1) throw new Fail("该船只尚未应标");
		if (dealt(num(b, "goodd_id"))) throw new Fail("该货单已有中标船只");
		b.addProperty("deal", 1);
		push("zb", num(b, "user_id"), gsid, "恭喜中标：" + str(b, "title"));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			String act = p.getOrDefault("act", "");
			byte[] file;
			synchronized (this) {
				file = files.get(path.substring(path.lastIndexOf('/') + 1));
			}
			if (path.equals("/help.html")) {
				send(ex, 200, "text/html; charset=utf-8", seed.get("help").getAsString().getBytes(UTF_8));
			} else if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path));
			} else if (path.startsWith("/files/") && file != null) {
				send(ex, 200, "image/jpeg", file);
			} else if (act.startsWith("AppApi.")) {
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				Map<String, byte[]> parts = type.startsWith("multipart/") ? parts(body, type) : Map.of();
				if (parts.isEmpty()) p.putAll(form(new String(body, UTF_8)));
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api(act.substring(7), p, parts)).getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private JsonObject api(String act, Map<String, String> p, Map<String, byte[]> parts) {
		JsonObject r = new JsonObject();
		try {
			JsonElement msg;
			synchronized (this) {
				msg = call(act, p, parts);
			}
			r.addProperty("Code", 1);
			r.addProperty("Error", "");
			r.add("msg", msg);
		} catch (RuntimeException e) {
			if (!(e instanceof Fail)) e.printStackTrace();
			r.addProperty("Code", 0);
			r.addProperty("Error", e instanceof Fail ? e.getMessage() : "请求参数有误");
			r.add("msg", null);
		}
		return r;
	}

	private JsonElement call(String act, Map<String, String> p, Map<String, byte[]> parts) {
		switch (act) {
		case "getAuthCode": {
			String m = p.getOrDefault("mobile", "");
			if (!m.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
			String c = String.format("%06d", random.nextInt(1000000));
			codes.put(m, c);
			System.out.println("auth code for " + m + ": " + c);
			return null;
		}
		case "registerV2": {
			JsonObject u = json(p, "User");
			String m = str(u, "mobile");
			if (userByMobile(m) != null) throw new Fail("该手机号已注册");
			checkCode(m, str(u, "acode"));
			JsonObject n = obj("id", nextId++, "username", m, "name", m, "password", str(u, "password"), "mobile", m,
					"qq", str(u, "qq"), "phone", "", "sign", "", "company", "", "rating", "0", "rating_num", "0",
					"credits", "0", "login_count", "0", "id_card", 0, "photo", "");
			users.add(n);
			return n.get("id");
		}
		case "loginV2": {
			JsonObject l = json(p, "User");
			JsonObject u = userByMobile(str(l, "username"));
			if (u == null || !str(u, "password").equals(str(l, "password"))) throw new Fail("用户名或密码错误");
			u.addProperty("last_login", now());
			u.addProperty("login_count", String.valueOf(num(u, "login_count") + 1));
			return profile(u);
		}
		case "getProfileExt":
			return profile(user(num(json(p, "User"), "id")));
		case "updateUser": {
			JsonObject r = json(p, "User"), u = user(num(r, "id"));
			for (String k : new String[] {"qq", "phone", "sign", "password"}) if (r.has(k)) u.addProperty(k, str(r, k));
			return null;
		}
		case "resetPassword": {
			JsonObject r = json(p, "User"), u = userByMobile(str(r, "mobile"));
			if (u == null) throw new Fail("该手机号未注册");
			checkCode(str(r, "mobile"), str(r, "acode"));
			u.addProperty("password", str(r, "password"));
			return null;
		}
		case "uploadUserPic": {
			JsonObject u = user(Integer.parseInt(p.get("uid")));
			String url = store("u" + p.get("uid"), parts.get("AppUser"));
			boolean idCard = "1".equals(p.get("type"));
			u.addProperty(idCard ? "id_card_pic" : "photo", url);
			u.addProperty(idCard ? "id_card_time" : "photo_utime", now());
			if (idCard) u.addProperty("id_card", 1);
			return new JsonPrimitive(url);
		}
		case "recordAction": {
			JsonObject r = json(p, "ReqData");
			user(num(r, "uid"));
			r.addProperty("time", now());
			actions.add(r);
			return null;
		}
		case "AddSuggestion": {
			JsonObject r = json(p, "Suggestion");
			user(num(r, "user_id"));
			if (str(r, "content").trim().isEmpty()) throw new Fail("建议内容不能为空");
			r.addProperty("time", now());
			suggestions.add(r);
			return null;
		}
		case "updateShip": {
			JsonObject s = json(p, "Ship");
			int uid = num(s, "user_id"), id = num(s, "id");
			user(uid);
			if (str(s, "no").trim().isEmpty()) throw new Fail("船名不能为空");
			if (id > 0) {
				JsonObject old = byId(ships, id, "船只");
				if (num(old, "user_id") != uid) throw new Fail("无权修改该船只");
				ships.set(ships.indexOf(old), s);
			} else {
				s.addProperty("id", id = nextId++);
				ships.add(s);
				shipds.add(obj("id", nextId++, "ship_id", id, "location", "", "destination", "", "note", "", "atime", "",
						"active", 0));
			}
			return new JsonPrimitive(id);
		}
		case "getShipList": {
			JsonObject r = json(p, "ShipUser");
			JsonArray a = new JsonArray();
			for (JsonObject s : ships) {
				if (num(s, "user_id") != num(r, "user_id")) continue;
				if (num(r, "list_type") == 1) {
					a.add(s);
				} else {
					JsonObject d = shipdOf(s).deepCopy();
					d.addProperty("no", str(s, "no"));
					d.addProperty("tonnage", num(s, "tonnage"));
					a.add(d);
				}
			}
			return a;
		}
		case "updateShipd": {
			JsonObject r = json(p, "ShipD"), d = byId(shipds, num(r, "id"), "船盘");
			JsonObject from = area(str(r, "location"));
			for (String id : str(r, "destination").split(",")) if (!id.isEmpty()) area(id);
			for (String k : new String[] {"location", "destination", "note"}) d.addProperty(k, str(r, k));
			d.addProperty("atime", now());
			d.addProperty("active", 1);
			JsonObject ship = byId(ships, num(d, "ship_id"), "船只");
			for (JsonObject g : offers) {
				if (str(g, "loadingport").equals(str(from, "name")) && !dealt(num(g, "id")) && businesses.stream()
						.noneMatch(b -> num(b, "goodd_id") == num(g, "id") && num(b, "ship_id") == num(ship, "id"))) offer(g, ship);
			}
			return null;
		}
		case "getOldLocation2": {
			JsonObject d = byId(shipds, num(json(p, "data"), "shipd_id"), "船盘");
			JsonArray to = new JsonArray();
			for (String id : str(d, "destination").split(",")) if (!id.isEmpty()) to.add(city(area(id)));
			return obj("chufadi", str(d, "location").isEmpty() ? null : city(area(str(d, "location"))), "mudidi", to);
		}
		case "getShangShui":
		case "getXiaShui": {
			JsonArray a = new JsonArray();
			JsonArray ids = area(str(json(p, "data"), "id")).getAsJsonArray(act.equals("getShangShui") ? "up" : "down");
			if (ids != null) for (JsonElement id : ids) a.add(city(area(id.getAsString())));
			return a;
		}
		case "getArea": {
			JsonArray a = new JsonArray();
			for (JsonElement c : seed.getAsJsonArray("areas")) a.add(city(c.getAsJsonObject()));
			return a;
		}
		case "getShipcList":
			return seed.get("shipTypes");
		case "getInsList":
			return seed.get("insurances");
		case "getWater":
			return seed.get("water");
		case "getShare":
			return seed.get("share");
		case "getVer":
			return withUrls(seed.getAsJsonObject("version"), "url");
		case "getAds": {
			JsonArray a = new JsonArray();
			for (JsonElement ad : seed.getAsJsonArray("ads")) a.add(withUrls(ad.getAsJsonObject(), "pic", "link"));
			return a;
		}
		case "getGoodd": {
			JsonObject r = json(p, "ReqData");
			String f = str(r, "filter").equals("null") ? "" : str(r, "filter");
			JsonArray a = new JsonArray();
			for (int i = offers.size() - 1; i >= 0 && a.size() < num(r, "count"); i--) {
				if (str(offers.get(i), "title").contains(f)) a.add(offers.get(i));
			}
			return a;
		}
		case "getGooddDetails2": {
			JsonObject r = json(p, "ReqData"), g = byId(offers, num(r, "gid"), "货单").deepCopy();
			int count = 0, updated = 0;
			for (JsonObject s : ships) {
				if (num(s, "user_id") != num(r, "uid")) continue;
				count++;
				updated += num(shipdOf(s), "active");
			}
			g.addProperty("usershipcnt", count);
			g.addProperty("shipdcount", updated);
			return g;
		}
		case "getMyBusinessList": {
			JsonObject r = json(p, "GooddShip");
			int bidden = r.has("bidden") ? num(r, "bidden") : -1, deal = r.has("deal") ? num(r, "deal") : -1;
			JsonArray a = new JsonArray();
			for (int i = businesses.size() - 1; i >= 0; i--) {
				JsonObject b = businesses.get(i);
				if (num(b, "user_id") == num(r, "user_id") && (bidden < 0 || num(b, "bidden") == bidden)
						&& (deal < 0 || num(b, "deal") == deal)) a.add(b);
			}
			return a;
		}
		case "getMyBusinessDetail": {
			JsonObject b = biz(num(json(p, "GooddShip"), "id")), d = b.deepCopy();
			JsonObject g = byId(offers, num(b, "goodd_id"), "货单");
			int bidders = 0;
			for (JsonObject o : businesses) if (num(o, "goodd_id") == num(b, "goodd_id")) bidders += num(o, "bidden");
			d.addProperty("content", String.format("货物：%s，%s\n装货港：%s\n卸货港：%s\n装期：%s\n运价：%s\n备注：%s",
					str(g, "product"), str(g, "weight"), str(g, "loadingport"), str(g, "portdischarge"),
					str(g, "shipmenttime"), str(g, "freightrates"), str(g, "remarks")));
			d.addProperty("comment", str(b, "rating_comment"));
			d.addProperty("rating_num", Math.round(b.get("rating").getAsFloat()));
			d.addProperty("phone", str(g, "phone"));
			d.addProperty("mobile", str(g, "mobile"));
			d.addProperty("no", str(byId(ships, num(b, "ship_id"), "船只"), "no"));
			d.addProperty("cnt", bidders);
			return d;
		}
		case "updateBizReadStatus":
			biz(num(json(p, "data"), "id")).addProperty("readbys", 1);
			return null;
		case "updateOrderDialed":
			biz(num(json(p, "ReqData"), "gsid")).addProperty("dialed", 1);
			return null;
		case "setBid": {
			JsonObject r = json(p, "GooddShip"), b = biz(num(r, "id"));
			if (dealt(num(b, "goodd_id"))) throw new Fail("该货单已有中标船只");
			b.addProperty("bidden", num(r, "bidden"));
			return null;
		}
		case "cancelDeal": {
			JsonObject b = biz(num(json(p, "data"), "id"));
			if (num(b, "deal") != 1) throw new Fail("尚未中标");
			if (num(b, "logistics") > 1) throw new Fail("船只已离港，不能取消中标");
			b.addProperty("deal", 0);
			b.addProperty("bidden", 0);
			return null;
		}
		case "updateBusinessStatus": {
			JsonObject r = json(p, "GooddShip"), b = biz(num(r, "id"));
			int l = num(r, "logistics");
			if (num(b, "deal") != 1) throw new Fail("尚未中标");
			if (l <= num(b, "logistics") || l > 5) throw new Fail("物流状态只能向前更新");
			b.addProperty("logistics", l);
			return null;
		}
		case "addRating": {
			JsonObject r = json(p, "GooddShip"), b = biz(num(r, "id"));
			if (num(b, "logistics") != 5) throw new Fail("收到运费后才能评价");
			b.addProperty("rating", r.get("rating").getAsFloat());
			b.addProperty("rating_comment", str(r, "rating_comment"));
			return null;
		}
		case "getComment": {
			JsonObject r = json(p, "data"), b = biz(num(r, "id"));
			boolean rated = str(r, "type").equals("ship") && !str(b, "rating_comment").isEmpty();
			return rated ? obj("content", str(b, "rating_comment"), "rating", b.get("rating")) : null;
		}
		case "uploadProof": {
			int gsid = Integer.parseInt(p.get("gsid")), pfid = Integer.parseInt(p.get("pfid"));
			biz(gsid);
			String url = store("p" + gsid, parts.get("GooddShip"));
			proofs.removeIf(f -> num(f, "gsid") == gsid && num(f, "id") == pfid);
			proofs.add(obj("gsid", gsid, "id", pfid, "url", url, "utime", now()));
			return new JsonPrimitive(url);
		}
		case "getOrderProof": {
			int gsid = num(json(p, "ReqData"), "gsid");
			JsonArray a = new JsonArray();
			for (JsonObject f : proofs) if (num(f, "gsid") == gsid) a.add(f);
			return a;
		}
		case "getPush": {
			JsonObject r = json(p, "data");
			String type = str(r, "type");
			JsonArray a = new JsonArray();
			for (int i = pushes.size() - 1; i >= 0; i--) {
				JsonObject m = pushes.get(i);
				if (str(m, "type").equals(type) && (type.equals("gg") || num(m, "user_id") == num(r, "user_id"))
						&& m.get("ctime").getAsLong() > Long.parseLong(str(r, "time"))) a.add(m);
			}
			return a;
		}
		case "chooseBid":
			chooseBid(Integer.parseInt(p.get("gsid")));
			return null;
		default:
			throw new Fail("未知接口：" + act);
		}
	}

	/** Offer g becomes a business for ship, with an "sy" push to the ship's owner. */
	private void offer(JsonObject g, JsonObject ship) {
		int gid = num(g, "id"), sid = num(ship, "id"), id = nextId++;
		businesses.add(obj("id", id, "user_id", num(ship, "user_id"), "goodd_id", gid, "ship_id", sid, "title",
				str(g, "title"), "bidden", 0, "deal", 0, "readbys", 0, "logistics", 0, "dialed", 0, "rating", 0,
				"rating_comment", "", "ctime", now()));
		push("sy", num(ship, "user_id"), id, "新货源：" + str(g, "title"));
	}

	private void push(String type, int userId, int id, String title) {
		pushes.add(obj("type", type, "user_id", userId, "id", id, "title", title, "ctime", System.currentTimeMillis() / 1000));
	}

	private boolean dealt(int gid) {
		for (JsonObject b : businesses) if (num(b, "goodd_id") == gid && num(b, "deal") == 1) return true;
		return false;
	}

	private void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
		codes.remove(mobile);
	}

	private JsonObject userByMobile(String m) {
		for (JsonObject u : users) if (str(u, "mobile").equals(m)) return u;
		return null;
	}

	private JsonObject user(int id) {
		return byId(users, id, "用户");
	}

	private JsonObject biz(int id) {
		return byId(businesses, id, "货单");
	}

	private JsonObject shipdOf(JsonObject ship) {
		for (JsonObject d : shipds) if (num(d, "ship_id") == num(ship, "id")) return d;
		throw new Fail("船盘不存在");
	}

	private static JsonObject profile(JsonObject u) {
		JsonObject c = u.deepCopy();
		c.remove("password");
		return c;
	}

	private JsonObject area(String id) {
		if (id.isEmpty()) throw new Fail("请选择出发地");
		for (JsonElement e : seed.getAsJsonArray("areas")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
		throw new Fail("地区不存在：" + id);
	}

	private static JsonObject city(JsonObject area) {
		JsonObject c = area.deepCopy();
		c.remove("up");
		c.remove("down");
		return c;
	}

	private JsonObject withUrls(JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String k : keys) c.addProperty(k, getUrl() + str(o, k));
		return c;
	}

	private String store(String prefix, byte[] data) {
		if (data == null || data.length == 0) throw new Fail("未收到上传的文件");
		String name = prefix + "_" + nextId++ + ".jpg";
		files.put(name, data);
		return getUrl() + "/files/" + name;
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject().deepCopy());
		return l;
	}

	private static JsonObject byId(List<JsonObject> list, int id, String what) {
		for (JsonObject o : list) if (num(o, "id") == id) return o;
		throw new Fail(what + "不存在");
	}

	private static JsonObject json(Map<String, String> p, String key) {
		if (!p.containsKey(key)) throw new Fail("缺少参数：" + key);
		return JsonParser.parseString(p.get(key)).getAsJsonObject();
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** An int from a JSON number or numeric string; 0 when absent or not a number. */
	private static int num(JsonObject o, String k) {
		try {
			return (int) Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return m;
	}

	/** The parts of a multipart/form-data body by name, as the app's upload threads write them. */
	private static Map<String, byte[]> parts(byte[] body, String type) {
		Map<String, byte[]> m = new HashMap<>();
		String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : ("\r\n" + new String(body, ISO_8859_1)).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(part);
			if (h > 0 && name.find() && name.start() < h) m.put(name.group(1), part.substring(h + 4).getBytes(ISO_8859_1));
		}
		return m;
	}

	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
		// Any /img/ path, seeded or not, gets a 320x120 image of one colour derived from the
		// path's hash rather than a stored picture; masking with 0x7F7F7F clears the sign and top
		// bits, and OR-ing 0x404040 keeps each channel between 0x40 and 0x7F.
		for (int x = 0; x < 320; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, path.hashCode() & 0x7F7F7F | 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
