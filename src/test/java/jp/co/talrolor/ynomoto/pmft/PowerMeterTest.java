/*
 * Drives PowerMeter app widgets under Robolectric against a local HTTP server, checking their
 * usage text, face text and tap-to-chart intent for given feeds. Each check sets the response body
 * before creating widgets, since the server reads that shared static field on each request.
 */
package jp.co.talrolor.ynomoto.pmft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The feed's stand-in, as Java's HTTP proxy: it answers body, or 500 when null. */
@RunWith(RobolectricTestRunner.class)
public class PowerMeterTest {
	private static String body;

	@BeforeClass
	public static void serve() throws Exception {
		// Binding port 0 lets the system pick a free port, which is then published as the proxy
		// port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = String.valueOf(body).getBytes("UTF-8");
			exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// With these properties set, Java's http URL connections go to this server whatever host
		// they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Peak 4850; every hour kw today and yesterday, but today's 23:00 is 0. */
	private static String feed(String time, int kw) {
		// A header line with the time, the peak 4850 at 17:00, blank lines, then 24 rows of date,
		// hour, today's kw and yesterday's kw.
		String csv = "2026/12/16 " + time + " UPDATE\n\n4850,17:00\n\n\n";
		for (int h = 0; h < 24; h++) {
			csv += "2026/12/16," + h + ":00," + (h == 23 ? 0 : kw) + "," + kw + "\n";
		}
		return csv;
	}

	private static ShadowAppWidgetManager home(String csv) {
		body = csv;
		return shadowOf(AppWidgetManager.getInstance(getApplication()));
	}

	private static void assertWidgets(String csv, String usage, String face) {
		ShadowAppWidgetManager home = home(csv);
		// Two widgets are created so the update must reach each one.
		for (int id : home.createWidgets(PowerMeter.class, R.layout.main, 2)) {
			View view = home.getViewFor(id);
			assertEquals(usage, "" + ((TextView) view.findViewById(R.id.textView1)).getText());
			assertEquals(face, "" + ((TextView) view.findViewById(R.id.textView2)).getText());
		}
	}

	@Test
	public void updateShowsUsageAndFaceOnEveryWidget() {
		// 4365*100/4850 is exactly 90; 3395 gives 70 and 3394 gives 69, bracketing where the face
		// changes.
		assertWidgets(feed("13:05", 4365), "90%", "(´-ω-`)");
		assertWidgets(feed("13:05", 3395), "70%", "(´・ω・`)");
		assertWidgets(feed("13:05", 3394), "69%", "(`・ω・´)");
		assertWidgets(feed("0:05", 4400), "90%", "(´-ω-`)");
	}

	@Test
	public void badOrUnreachableFeedShowsErr() {
		// A header with no data rows.
		assertWidgets("2026/12/16 13:05 UPDATE\n", "Err", "");
		assertWidgets(null, "Err", "");
	}

	@Test
	public void tapOpensTheDaysChart() {
		ShadowAppWidgetManager home = home(feed("13:05", 4400));
		home.getViewFor(home.createWidgets(PowerMeter.class, R.layout.main, 1)[0]).findViewById(R.id.powerMeter).performClick();
		Intent intent = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Twenty peak values, then today's 24 hours ending in 0, then yesterday's 24.
		assertEquals("t:" + "4850,".repeat(19) + "4850|" + "4400,".repeat(23) + "0|" + "4400,".repeat(23) + "4400",
				intent.getData().getQueryParameter("chd"));
	}
}
