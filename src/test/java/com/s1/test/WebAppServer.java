package com.s1.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Runs the web application from src/main/webapp in embedded Jetty on a free loopback port, under
 * the context path /s1, with the test class path as its classes and the users of the realm file
 * for the container's login. As a JUnit rule it starts before and stops after the tests.
 */
public class WebAppServer extends ExternalResource {

    public static final String CONTEXT = "/s1";

    private final Server server = new Server();
    private final WebAppContext webApp = new WebAppContext("src/main/webapp", CONTEXT);

    public WebAppServer() {
        this(null);
    }

    /** Lets a test add its own servlets and filters, before those of web.xml, ahead of the start. */
    public WebAppServer(Consumer<WebAppContext> setUp) {
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        Configuration.ClassList.setServerDefault(server).addBefore(
            "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
        webApp.setParentLoaderPriority(true);
        webApp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
            ".*/struts-[^/]*\\.jar$|.*/apache-jsp-[^/]*\\.jar$");
        server.setHandler(webApp);
        server.addBean(new HashLoginService("S1", "src/main/jetty/realm.properties"));
        if (setUp != null) {
            setUp.accept(webApp);
        }
    }

    /** Starts the server; this server, for chaining. */
    public WebAppServer start() throws Exception {
        server.start();
        return this;
    }

    protected void before() throws Exception {
        start();
    }

    protected void after() {
        try {
            stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public WebAppContext getWebApp() {
        return webApp;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
            + CONTEXT + path;
    }

    /** GETs a path of the application with the request headers given as name, value pairs. */
    public Response get(String path, String... headers) throws IOException {
        return new Response(open(path, headers));
    }

    /** POSTs an encoded form to a path of the application, with request headers as for get. */
    public Response post(String path, String form, String... headers) throws IOException {
        HttpURLConnection con = open(path, headers);
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        con.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new Response(con);
    }

    private HttpURLConnection open(String path, String... headers) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url(path)).openConnection();
        con.setInstanceFollowRedirects(false);
        for (int i = 0; i + 1 < headers.length; i += 2) {
            con.setRequestProperty(headers[i], headers[i + 1]);
        }
        return con;
    }

    /**
     * Signs a user in through the container's form login, which guards the logon step
     * /logon/signIn.do, in the session of a cookie ("" for a new session). The container's
     * answer sets the cookie of the signed-in session, with which a request to the logon step
     * follows.
     */
    public Response signIn(String user, String password, String cookie) throws IOException {
        Response login = get("/logon/signIn.do", "Cookie", cookie);
        if (cookie.isEmpty()) {
            cookie = login.sessionCookie();
        }
        return post("/j_security_check", "j_username=" + user + "&j_password=" + password,
            "Cookie", cookie);
    }

    /** The session that a response's session cookie names. */
    public HttpSession session(Response response) {
        SessionHandler sessions = webApp.getSessionHandler();
        return sessions.getSession(sessions.getSessionIdManager().getId(response.sessionId()));
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** A status, headers and a body. */
    public static class Response {
        public final int status;
        public final String body;
        private final HttpURLConnection con;

        Response(HttpURLConnection con) throws IOException {
            this.con = con;
            status = con.getResponseCode();
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return con.getHeaderField(name);
        }

        /** The session id that the response sets, for a "Cookie" request header. */
        public String sessionCookie() {
            return "JSESSIONID=" + sessionId();
        }

        String sessionId() {
            for (String cookie : con.getHeaderFields().get("Set-Cookie")) {
                if (cookie.startsWith("JSESSIONID=")) {
                    return cookie.substring(11).split(";")[0];
                }
            }
            return null;
        }
    }
}
