/*
 * Stand-in for the ad and update web service that UpdateService, AdsService and AdvertiseService
 * call (the real service is not rebuilt): a small HTTP server on 127.0.0.1 whose answers are the
 * values that whoever starts it gives it.
 *   POST /WebServiceMobile/Tablighat.asmx, SOAP 1.1, method taken from the SOAPAction header:
 *     CheckForNewVersion -> newestVersion, GetNewVersion -> downloadLink, CheckForTablighat -> adNumber
 *   POST /ads/GetTablighat (form fields appid, scode) -> ad, a JSON object
 * Usage: java -cp target/classes webservice.WebServiceStandIn NEWEST_VERSION DOWNLOAD_LINK AD_NUMBER AD_JSON [PORT]
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

public class WebServiceStandIn {
    private static final String TEMPURI = "http://tempuri.org/";

    public volatile String newestVersion;
    public volatile String downloadLink;
    public volatile String adNumber;
    public volatile String ad;
    private final HttpServer server;

    public WebServiceStandIn(String newestVersion, String downloadLink, String adNumber, String ad, int port) throws IOException {
        this.newestVersion = newestVersion;
        this.downloadLink = downloadLink;
        this.adNumber = adNumber;
        this.ad = ad;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/WebServiceMobile/Tablighat.asmx", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                soap(exchange);
            }
        });
        server.createContext("/ads/GetTablighat", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                readBody(exchange);
                answer(exchange, "POST".equals(exchange.getRequestMethod()) ? 200 : 405, "application/json", WebServiceStandIn.this.ad);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void soap(HttpExchange exchange) throws IOException {
        readBody(exchange);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = action.startsWith(TEMPURI) ? action.substring(TEMPURI.length()) : action;
        String result = null;
        if (method.equals("CheckForNewVersion")) {
            result = newestVersion;
        } else if (method.equals("GetNewVersion")) {
            result = downloadLink;
        } else if (method.equals("CheckForTablighat")) {
            result = adNumber;
        }
        String body = result == null
                ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction " + escape(action) + "</faultstring></soap:Fault>"
                : "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + escape(result)
                + "</" + method + "Result></" + method + "Response>";
        answer(exchange, result == null ? 500 : 200, "text/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + body + "</soap:Body></soap:Envelope>");
    }

    private static void readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        while (in.read(buffer) > 0) {
        }
        in.close();
    }

    private static void answer(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: WebServiceStandIn NEWEST_VERSION DOWNLOAD_LINK AD_NUMBER AD_JSON [PORT]");
            System.exit(2);
        }
        int port = args.length > 4 ? Integer.parseInt(args[4]) : 80;
        new WebServiceStandIn(args[0], args[1], args[2], args[3], port);
        System.out.println("web service stand-in listening on 127.0.0.1:" + port);
    }
}
