/*
 * Integration test that creates a table and a view in the jdbcTest MariaDB database, then fetches
 * the servlet's page over HTTP and checks that it holds its HTML sections and lists both objects.
 * Setup runs once before the tests so the listing includes them, and teardown removes them
 * afterwards.
 */
package metaData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs against the webapp that the Jetty plugin starts with web.xml and jetty-env.xml, and the jdbcTest database.
public class DatabaseInfoServletIT {

	private static final URI PAGE = URI.create("http://localhost:8080/DatabaseInfoServlet");

	/**
	 * Each statement opens its own connection, which try-with-resources closes when the statement
	 * finishes.
	 */
	private static void execute(String sql) throws SQLException {
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/jdbcTest", "jdbcTest", "jdbcTest")) {
			connection.createStatement().execute(sql);
		}
	}

	private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@BeforeClass
	public static void createTables() throws SQLException {
		// CREATE OR REPLACE lets a rerun succeed even if an earlier run stopped before teardown.
		execute("CREATE OR REPLACE TABLE it_first (id INT)");
		execute("CREATE OR REPLACE VIEW it_second AS SELECT id FROM it_first");
	}

	@AfterClass
	public static void dropTables() throws SQLException {
		// The view selects from it_first, so it is dropped before the table.
		execute("DROP VIEW it_second");
		execute("DROP TABLE it_first");
	}

	@Test
	public void getDescribesTheDatabaseAndListsItsTables() throws Exception {
		HttpResponse<String> response = send(HttpRequest.newBuilder(PAGE));
		// startsWith lets the header carry a charset suffix, and get() throws if the header is
		// absent.
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/html"));
		for (String part : new String[] {"<TITLE>Database Server Information</TITLE>", "<H1>Feature Support</H1>",
				"<H1>Data Source Limits</H1>", "getTableTypes()", "<H1>Transaction Support</H1>", "getTypeInfo()",
				"<LI>it_first", "<LI>it_second", "</BODY></HTML>"}) {
			// Passing the fragment as the message names which one is missing when the check fails.
			assertTrue(part, response.body().contains(part));
		}
	}

	@Test
	public void postAnswersTheSamePage() throws Exception {
		// The bodies can be compared whole because nothing changes the tables between the two
		// requests.
		assertEquals(send(HttpRequest.newBuilder(PAGE)).body(),
				send(HttpRequest.newBuilder(PAGE).POST(HttpRequest.BodyPublishers.noBody())).body());
	}
}
