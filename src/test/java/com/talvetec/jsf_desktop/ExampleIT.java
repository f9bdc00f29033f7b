/*
 * Integration tests that drive the running example over HTTP and check the HTML and
 * partial-response XML it returns. Each test has its own JsfClient, whose GET opens a session and
 * captures the view state. Later posts reuse that cookie and view state, so steps within a test
 * build on each other, for example opening a window before listing facelets. Helpers wrap the
 * debug terminal's command post and the login form post, and logged counts occurrences of a text
 * in the example's log file.
 */
package com.talvetec.jsf_desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * What the library does, as the example served by Jetty shows it.
 */
public class ExampleIT {

	private static final String TERMINAL = "debugForm:terminal";

	private final JsfClient client = new JsfClient();

	private String page;

	/**
	 * JUnit creates a new ExampleIT for each test, so this GET gives every test a fresh client,
	 * session and view state.
	 */
	@Before
	public void open() throws IOException {
		page = client.get();
	}

	private String command(String command) throws IOException {
		// Posts from the terminal and renders it, sending the command text as its _input field and
		// _command as true; the form sent with it is debugForm, cut from the source id.
		return client.post(TERMINAL, TERMINAL, TERMINAL + "_input", command, TERMINAL + "_command", "true");
	}

	private String login(String username, String password) throws IOException {
		return client.post("login:form:submit", "login:form", "login:form:username", username, "login:form:password", password);
	}

	private static int logged(String text) throws IOException {
		File log = new File("target/example.log");
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
		// of matches: "a X b X" split on "X" gives three pieces, two matches. The text is a
		// regular expression, so its dots match any character, and a missing log counts as zero.
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8").split(text, -1).length - 1 : 0;
	}

	@Test
	public void rendersThePageThroughTheLibrary() {
		assertTrue(page.contains("id=\"statusForm:growl\""));
		assertTrue(page.contains("<div id=\"login\"></div>"));
	}

	@Test
	public void opensAndClosesWindows() throws IOException {
		String response = client.post("mainForm:openWindow", "");
		assertTrue(response.contains("<span id=\"window:form:value\">Hello window</span>"));
		assertTrue(response.contains("Open: [window]."));

		response = client.post("window:form:close", "");
		assertTrue(response.contains("<div id=\"window\"></div>"));
		assertTrue(response.contains("Open: ."));

		assertTrue(client.post("mainForm:openByParameter", "", "faceletId", "window").contains("id=\"window:dialog\""));
		assertTrue(client.post("window:dialog", "", "javax.faces.behavior.event", "close").contains("<div id=\"window\"></div>"));

		// An unknown facelet id comes back as a FaceletException text in the response rather than
		// as an HTTP error.
		assertTrue(client.post("mainForm:openUnknown", "").contains("FaceletException: No facelet defined with id 'nowhere'"));
	}

	@Test
	public void opensAFaceletOnTheClassPath() throws IOException {
		assertTrue(client.post("mainForm:openWindow", "").contains("<span id=\"window:dialog_title\" class=\"ui-dialog-title\">Window</span>"));
	}

	@Test
	public void insertsTheNamedComponent() {
		assertTrue(page.contains("<div id=\"insertTarget\"><span id=\"inserted\">Inserted text</span></div>"));
	}

	@Test
	public void updatesOnEvents() throws IOException {
		assertTrue(client.post("mainForm:openLogin", "").contains("<update id=\"status\">"));
		// Terminal commands do not update the status region, unlike opening the login window.
		assertFalse(command("help").contains("<update id=\"status\">"));
	}

	@Test
	public void runsListenersOfManagedBeans() throws IOException {
		client.post("mainForm:openWindow", "");
		client.post("window:form:close", "");
		// Example.loaded counts each load event, so two opens with a close between show 2.
		assertTrue(client.post("mainForm:openWindow", "").contains("Windows opened: 2."));
	}

	@Test
	public void logsInAndOut() throws IOException {
		client.post("mainForm:openLogin", "");

		String response = login("bob", "x");
		assertTrue(response.contains("<span id=\"login:form:usernameMessage\">Unknown user name 'bob'</span>"));
		// A rejected login shows its message at the input field and does not render the growl.
		assertFalse(response.contains("statusForm:growl"));
		assertTrue(login("admin", "x").contains("<span id=\"login:form:passwordMessage\">Wrong password</span>"));

		response = login("admin", "secret");
		assertTrue(response.contains("summary:\"Welcome, admin\""));
		assertTrue(response.contains("<div id=\"login\"></div>"));
		assertTrue(response.contains("Logged in: true as admin."));

		// Logout answers with a redirect, and the GET that follows shows the logged-out state.
		assertTrue(client.post("mainForm:logout", "").contains("<redirect url=\"/index.xhtml\">"));
		assertTrue(client.get().contains("Logged in: false as ."));
	}

	@Test
	public void turnsExceptionsIntoMessages() throws IOException {
		// The log file outlives single tests, so the count is taken before and after; only the
		// increase of one shows that this request logged the exception.
		int before = logged("java.lang.Exception: Debug Exception");
		String response = client.post("mainForm:exception", "");
		assertTrue(response.contains("msgs:[{summary:\"Exception: Debug Exception\",detail:\"\",severity:'error'}]"));
		assertEquals(before + 1, logged("java.lang.Exception: Debug Exception"));

		// Terminal posts do not render the growl, so no message shows there.
		assertFalse(command("help").contains("statusForm:growl"));

		// With a view state the server did not hand out, the same post is answered by a redirect
		// to index.xhtml instead of a growl message.
		client.viewState = "1:2";
		assertTrue(client.post("mainForm:exception", "").contains("<redirect url=\"index.xhtml\">"));
	}

	@Test
	public void answersDebugCommands() throws IOException {
		assertTrue(command("help").contains("Commands: help, mem"));
		assertTrue(command("mem").matches("(?s).*free [\\d,]+ bytes, total [\\d,]+ bytes, max [\\d,]+ bytes.*"));
		assertTrue(command("set #{example.number} 7").contains("Done"));
		assertTrue(command("get #{example.number}").contains("[CDATA[7]]"));
		assertTrue(command("sizeof #{facelets}").matches("(?s).*\\[CDATA\\[[\\d,]+ bytes.*"));
		assertTrue(command("sizeof #{event}").matches("(?s).*\\[CDATA\\[[\\d,]+ bytes.*"));
		// GREEN's own toString gives "green light"; the other constants lower-case their names.
		assertTrue(command("list #{example.colors}").contains("red\ngreen light\nblue"));
		assertTrue(command("list #{desktopResources}").contains("debug.success"));
		assertTrue(command("list #{example}").contains("opened"));
		client.post("mainForm:openWindow", "");
		// The window opened just above is why the facelet map now holds a window entry.
		assertTrue(command("list #{facelets.faceletMap}").contains("[CDATA[window\n"));
		assertTrue(command("action #{facelets.getList}").contains("id=window"));
		assertTrue(command("foo").contains("Unknown command 'foo'"));
		assertTrue(command("get").contains("get takes one expression"));
		assertTrue(command("set x").contains("set takes an expression and a value"));
		assertTrue(command("sizeof").contains("sizeof takes one expression"));
		assertTrue(command("list").contains("list takes one expression"));
		assertTrue(command("action").contains("action takes one method expression"));
		// An evaluation error comes back as the exception's class name in the terminal output.
		assertTrue(command("get #{example.nothing}").contains("javax.el.PropertyNotFoundException"));

		client.post("mainForm:openLogin", "");
		login("admin", "secret");
		assertTrue(command("get #{login.user}").contains("[CDATA[admin]]"));
	}

	@Test
	public void showsResourcesAndEnums() throws IOException {
		assertTrue(page.contains("<option value=\"BLUE\">Blue</option>\n\t<option value=\"RED\">Red</option>\n\t<option value=\"GREEN\">Green</option>"));
		assertTrue(page.contains("<span id=\"enumForm:chosen\">[com.talvetec.jsf_desktop.example.Color.BLACK]</span>"));
		// Example.getColors lists red, green and blue in that order.
		assertTrue(page.contains("<span id=\"enumForm:colors\">Red, Green and Blue</span>"));
		assertTrue(page.contains("<span id=\"enumForm:parent\">enumForm</span>"));

		// Example.validate rejects anything but "ok", so "no" yields the warning message and the
		// color is not applied.
		String response = client.post("enumForm:chosen", "enumForm", "enumForm:color", "GREEN", "enumForm:checked", "no");
		assertTrue(response.contains("<span id=\"enumForm:checkedMessage\" class=\"warn\">Type ok</span>"));
		response = client.post("enumForm:chosen", "enumForm", "enumForm:color", "GREEN", "enumForm:checked", "ok");
		assertTrue(response.contains("<option value=\"GREEN\" selected=\"selected\">Green</option>"));
		assertTrue(response.contains("<span id=\"enumForm:chosen\">Green</span>"));
	}

	@Test
	public void validatesExpressionsOnEveryPostback() throws IOException {
		// full.xhtml holds the same input in a view whose state is saved whole and restored unbuilt
		JsfClient full = new JsfClient("full.xhtml");
		full.get();
		// Alternating the two clients checks that validation holds on repeated postbacks of both
		// views, not only on the first.
		for (JsfClient each : new JsfClient[] {client, full, client, full}) {
			assertTrue(each.post("enumForm:chosen", "enumForm", "enumForm:number", "1").contains(">More than 3, please</span>"));
			assertFalse(each.post("enumForm:chosen", "enumForm", "enumForm:number", "5").contains("More than 3, please"));
		}
	}

}
