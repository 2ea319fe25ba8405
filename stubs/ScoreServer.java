import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server (scores.example/backend), which is not to be had here: a
 * small HTTP server on 127.0.0.1 that the game's JVM reaches as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). scoresubmission.asp records a submission
 * from its query, prints it and answers 200; scorecard.asp lists the recorded ones, best first,
 * one "name score" a line. Usage: java ScoreServer PORT
 */
public class ScoreServer {
	final List<Map<String, String>> submissions = new ArrayList<>();
	final HttpServer server;

	ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/scoresubmission.asp", this::record);
		server.createContext("/backend/scorecard.asp", this::list);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new ScoreServer(Integer.parseInt(args[0]));
	}

	private void record(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		synchronized (submissions) {
			submissions.add(query);
		}
		System.out.println("submission " + query);
		answer(exchange, "OK");
	}

	private void list(HttpExchange exchange) throws IOException {
		List<Map<String, String>> best;
		synchronized (submissions) {
			best = new ArrayList<>(submissions);
		}
		best.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
		StringBuilder lines = new StringBuilder();
		for (Map<String, String> s : best) {
			lines.append(s.get("name")).append(' ').append(s.get("score")).append('\n');
		}
		answer(exchange, lines.toString());
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
