/*
 * Stand-in for the vessel-position SOAP service and the news service, which can't be had here: a
 * small HTTP server on this machine's loopback address that serves the files of its data folder.
 * - A POST with a SOAPAction header asks the SOAP service: getVesselPositions is answered with the
 *   vessels of vessels.txt; any other operation gets a SOAP fault.
 * - Any other POST asks the news service: the answer is news.json, with {host} standing for this
 *   server's address.
 * - A GET is answered with the file under the data folder, such as the news images.
 * pointAppHere() sets the app's service settings (Java system properties) to this server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
    public static final Path DATA = Paths.get("stubs/server/data");
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Path data;
    private final HttpServer server;

    public StubServer(Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public StubServer pointAppHere() {
        System.setProperty("vessel.service.url", "http://" + host() + "/ps");
        System.setProperty("splash.service.url", "http://" + host() + "/ps");
        System.setProperty("news.service.url", "http://" + host() + "/webservice/services/getNews");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "text/xml; charset=utf-8";
        byte[] answer;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                    status = 404;
                    answer = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    answer = Files.readAllBytes(file);
                    type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
                }
            } else if (exchange.getRequestHeaders().containsKey("SOAPAction")) {
                Element operation = firstElement((Element) DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0));
                if (operation != null && "getVesselPositions".equals(operation.getLocalName())) {
                    answer = envelope("<ns1:getVesselPositionsResponse xmlns:ns1=\"" + operation.getNamespaceURI() + "\"><return>"
                            + vessels() + "</return></ns1:getVesselPositionsResponse>");
                } else {
                    status = 500;
                    answer = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>unknown operation"
                            + "</faultstring></SOAP-ENV:Fault>");
                }
            } else {
                exchange.getRequestBody().readAllBytes();
                type = "application/json; charset=utf-8";
                answer = Files.readString(data.resolve("news.json")).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** A status and a count, then one vessel element a line of vessels.txt. */
    private String vessels() throws IOException {
        StringBuilder xml = new StringBuilder();
        int count = 0;
        for (String line : Files.readAllLines(data.resolve("vessels.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] field = line.split(";");
            xml.append("<vessel><name>").append(escape(field[0])).append("</name><company>").append(escape(field[1]))
                    .append("</company><details><Latitude>").append(field[2]).append("</Latitude><Longitude>").append(field[3])
                    .append("</Longitude><IMO>").append(field[4]).append("</IMO><SOG>").append(field[5])
                    .append("</SOG></details></vessel>");
            count++;
        }
        return "<status>OK</status><count>" + count + "</count>" + xml;
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV + "\"><SOAP-ENV:Body>"
                + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element firstElement(Element parent) {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }
}
