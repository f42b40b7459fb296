// Stand-in for the feedback server behind http://feedback.example/index.php, which can't be had
// here: a small working replacement on the JDK's HTTP server. It answers
// GET /index.php?name=…&content=…, decodes both parameters, stores each submission and answers
// with the number it holds. The app's fixed host reaches it through the JVM's proxy settings:
// -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>.
// Start: java -cp target/classes feedback.FeedbackServer [port]
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {

	private final HttpServer server;
	private final List<String[]> submissions = new ArrayList<String[]>();

	public FeedbackServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/index.php", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Each stored submission as {name, content}, oldest first. */
	public synchronized List<String[]> getSubmissions() {
		return new ArrayList<String[]>(submissions);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int status = 400;
		String text = "name and content are required";
		if ("GET".equals(exchange.getRequestMethod()) && params.containsKey("name") && params.containsKey("content")) {
			synchronized (this) {
				submissions.add(new String[] { params.get("name"), params.get("content") });
				text = "received " + submissions.size();
			}
			status = 200;
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		FeedbackServer server = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("feedback stand-in on localhost:" + server.getPort());
	}
}
