/*
 * Stand-in for the reporting cloud (stubs/), which can't be had here: a small HTTPS server on port
 * 443 that answers the calls the project makes (access token, test executions and their commands,
 * script executions, the report page) from a JSON array of execution records. See stubs/README.md.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class reportingCloud {

	static final int PAGE_SIZE = 200;
	/** A script execution reports completed once this long has passed since it started. */
	static final long SCRIPT_MILLIS = 3000;

	final List<JSONObject> executions = new ArrayList<JSONObject>();
	final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
	final Map<String, Long> scriptStarts = new ConcurrentHashMap<String, Long>();

	reportingCloud(JSONArray records) {
		for (int i = 0; i < records.length(); i++)
			executions.add(records.getJSONObject(i));
		executions.sort(Comparator.comparingLong(r -> r.optLong("startTime")));
	}

	/** java -jar stubs-1.0-exec.jar executions.json, with the JVM settings in stubs/README.md. */
	public static void main(String[] args) throws Exception {
		start(new JSONArray(Files.readString(Path.of(args[0]))));
		System.out.println("reporting cloud stand-in: https on port 443");
	}

	/** Serves the records on port 443; the TLS key comes from javax.net.ssl.keyStore. */
	public static HttpsServer start(JSONArray records) throws Exception {
		reportingCloud cloud = new reportingCloud(records);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", cloud::handle);
		server.start();
		return server;
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		try {
			if (path.equals("/services/v2.0/auth/access-token"))
				accessToken(ex);
			else if (path.equals("/services/executions"))
				startScript(ex, query);
			else if (path.startsWith("/services/executions/"))
				scriptStatus(ex, path.substring("/services/executions/".length()));
			else if (path.startsWith("/report/"))
				reportPage(ex, path.substring("/report/".length()));
			else if (!accessTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "")))
				send(ex, 401, "application/json", new JSONObject().put("error", "access token is missing or unknown").toString());
			else if (path.equals("/export/api/v1/test-executions"))
				executions(ex, query);
			else if (path.startsWith("/export/api/v1/test-executions/") && path.endsWith("/commands"))
				commands(ex, path.split("/")[5]);
			else
				send(ex, 404, "text/plain", "not found");
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", e.toString());
		} finally {
			ex.close();
		}
	}

	void accessToken(HttpExchange ex) throws IOException {
		String offline = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("offline_token", "");
		// Any non-empty offline_token gets a fresh access token, because this stub never checks
		// the token's value, which a real token service would.
		if (offline.isEmpty()) {
			send(ex, 401, "application/json", new JSONObject().put("error", "offline token is missing").toString());
			return;
		}
		String token = UUID.randomUUID().toString();
		accessTokens.add(token);
		send(ex, 200, "application/json", new JSONObject().put("data", new JSONObject().put("access_token", token)).toString());
	}

	/** By startExecutionTime..endExecutionTime on startTime, or by jobName and jobNumber; pages of 200 from _page 1. */
	void executions(HttpExchange ex, Map<String, String> query) throws IOException {
		List<JSONObject> selected = new ArrayList<JSONObject>();
		for (JSONObject r : executions) {
			if (query.containsKey("jobName[0]")) {
				JSONObject job = r.optJSONObject("job");
				if (job != null && job.optString("name").equals(query.get("jobName[0]")) && job.optString("number").equalsIgnoreCase(query.get("jobNumber[0]")))
					selected.add(r);
			} else {
				long start = r.optLong("startTime");
				if (start >= Long.parseLong(query.get("startExecutionTime[0]")) && start <= Long.parseLong(query.get("endExecutionTime[0]")))
					selected.add(r);
			}
		}
		int page = Integer.parseInt(query.getOrDefault("_page", "1"));
		int from = Math.min((page - 1) * PAGE_SIZE, selected.size());
		List<JSONObject> onPage = selected.subList(from, Math.min(from + PAGE_SIZE, selected.size()));
		send(ex, 200, "application/json", new JSONObject().put("resources", onPage).toString());
	}

	void commands(HttpExchange ex, String id) throws IOException {
		JSONObject r = find(id);
		if (r == null) {
			send(ex, 404, "text/plain", "no execution " + id);
			return;
		}
		JSONObject metadata = new JSONObject().put("userId", r.optString("owner")).put("createdAt", r.optLong("startTime"));
		JSONArray steps = r.optJSONArray("steps");
		send(ex, 200, "application/json", new JSONObject().put("metadata", metadata).put("resources", steps == null ? new JSONArray() : steps).toString());
	}

	void startScript(HttpExchange ex, Map<String, String> query) throws IOException {
		String id = query.get("scriptKey") + "-" + UUID.randomUUID();
		scriptStarts.put(id, System.currentTimeMillis());
		send(ex, 200, "application/json", new JSONObject().put("executionId", id).toString());
	}

	void scriptStatus(HttpExchange ex, String id) throws IOException {
		Long started = scriptStarts.get(id);
		// Completion here is only a timer: every script counts as completed SCRIPT_MILLIS after it
		// was started, whatever its scriptKey, and none ever fails, whereas a real run would end
		// when its script does.
		JSONObject reply = started == null ? new JSONObject().put("errorMessage", "unknown execution " + id)
				: new JSONObject().put("executionId", id).put("completed", System.currentTimeMillis() - started >= SCRIPT_MILLIS);
		send(ex, 200, "application/json", reply.toString());
	}

	/** The page at a record's reportURL, showing its message. */
	void reportPage(HttpExchange ex, String id) throws IOException {
		JSONObject r = find(id);
		if (r == null) {
			send(ex, 404, "text/plain", "no execution " + id);
			return;
		}
		String message = r.optString("message").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		send(ex, 200, "text/html", "<html><body><h1>" + r.optString("id") + "</h1><div id=\"errorMessage\">" + message + "</div></body></html>");
	}

	JSONObject find(String id) {
		for (JSONObject r : executions)
			if (id.equals(r.optString("id")))
				return r;
		return null;
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty())
			return values;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return values;
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
