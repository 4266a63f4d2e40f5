// Stand-in for the Google Maps Elevation API (maps.googleapis.com/maps/api/elevation/xml), which
// can't be had here. It answers a path of two points and a number of samples with that many points
// spaced evenly from the first point to the second, in the service's XML, one tag a line.
// The heights are NOT terrain: elevation = 100 + 80 * sin(3 * lat) * cos(5 * lng), lat and lng in
// degrees taken as radians, in metres.
//
// Start: java stubs/elevation/ElevationServer.java PORT
// The app keeps its http URL; run it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package elevation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ElevationServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/elevation/xml", ElevationServer::handle);
		server.start();
		return server;
	}

	static double elevation(double lat, double lng) {
		return 100 + 80 * Math.sin(3 * lat) * Math.cos(5 * lng);
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String body;
		int status = 200;
		try {
			// Only the first two points of the path are used and any further points are ignored,
			// whereas the service samples along the whole path; a request with locations instead
			// of path gets INVALID_REQUEST here.
			String[] ends = query.get("path").split("\\|");
			String[] from = ends[0].split(","), to = ends[1].split(",");
			int samples = Integer.parseInt(query.get("samples"));
			double lat0 = Double.parseDouble(from[0]), lng0 = Double.parseDouble(from[1]);
			double lat1 = Double.parseDouble(to[0]), lng1 = Double.parseDouble(to[1]);
			// Results carry no resolution element, which the service's replies include.
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ElevationResponse>\n <status>OK</status>\n");
			for (int i = 0; i < samples; i++) {
				double f = samples > 1 ? (double) i / (samples - 1) : 0;
				double lat = lat0 + (lat1 - lat0) * f, lng = lng0 + (lng1 - lng0) * f;
				xml.append(" <result>\n  <location>\n   <lat>").append(lat).append("</lat>\n   <lng>").append(lng)
						.append("</lng>\n  </location>\n  <elevation>").append(elevation(lat, lng)).append("</elevation>\n </result>\n");
			}
			body = xml.append("</ElevationResponse>\n").toString();
		} catch (RuntimeException e) {
			status = 400;
			body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ElevationResponse>\n <status>INVALID_REQUEST</status>\n</ElevationResponse>\n";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
