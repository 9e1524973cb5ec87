// Stand-in for the studio's web site, which these machines lack. It serves the premium links
// file, the strip-usage validator and the event report endpoint on this machine:
//     java stubs/server/studio/StudioServer.java [port]      (port 80 unless given)
// A uid has used strips once it has reported the "promo"/"strips" event.
package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudioServer {
	private static final Pattern EVENT = Pattern.compile("\\{[^{}]*\\}");
	private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");

	private final HttpServer server;
	private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
	private final Set<String> stripUsers = new HashSet<String>();

	public StudioServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/android/ShaveMeLinks.xml", exchange -> answer(exchange, "text/xml",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<links>\n"
						+ "\t<paid>http://studio.example/android/paid</paid>\n"
						+ "\t<learnmore>http://studio.example/android/learnmore</learnmore>\n</links>\n"));
		server.createContext("/android/shaveMeValidator.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String uid = query != null && query.startsWith("uid=") ? query.substring(4) : "";
			boolean used;
			synchronized (this) {
				used = stripUsers.contains(uid);
			}
			answer(exchange, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<validator><hasUsedStrips>" + used
					+ "</hasUsedStrips></validator>\n");
		});
		server.createContext("/android/shaveMeReport.php", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			record(body);
			answer(exchange, "application/json", "{\"status\":\"true\"}");
		});
	}

	private synchronized void record(String body) {
		Matcher event = EVENT.matcher(body);
		while (event.find()) {
			Map<String, String> fields = new HashMap<String, String>();
			Matcher field = FIELD.matcher(event.group());
			while (field.find()) {
				fields.put(field.group(1), field.group(2));
			}
			events.add(fields);
			if ("promo".equals(fields.get("event_type")) && "strips".equals(fields.get("event_value"))) {
				stripUsers.add(fields.get("uid"));
			}
			System.out.println("event " + fields);
		}
	}

	private static void answer(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public synchronized List<Map<String, String>> events() {
		return new ArrayList<Map<String, String>>(events);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new StudioServer(port).start();
		System.out.println("studio stand-in listening on port " + port);
	}
}
