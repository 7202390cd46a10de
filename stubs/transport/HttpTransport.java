// Stand-in for the SOAP client's HTTP transport: SOAP 1.1 over HTTP POST with a SOAPAction header.
// The service's address is the system property quiz.service.url, by default this machine.
package transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;

public final class HttpTransport {
    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    public boolean debug;
    public final String url = System.getProperty("quiz.service.url", "http://localhost:8765/QuizWs.asmx");

    /**
     * Unlike the library transport, this stub ignores envelope.dotNet and the debug flag, and
     * writes property values only through String.valueOf, so the request is always the same plain
     * SOAP 1.1 form.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, SoapFault {
        SoapRequest request = envelope.body;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SOAP_NS).append("\"><soap:Body><").append(request.name).append(" xmlns=\"")
                .append(escape(request.namespace)).append("\">");
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            xml.append('<').append(property.getKey()).append('>').append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        byte[] reply;
        try (InputStream stream = in) {
            reply = stream.readAllBytes();
        }

        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply))
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Not a SOAP reply (HTTP " + connection.getResponseCode() + ")", e);
        }
        if (body == null) {
            throw new IOException("SOAP reply without a body");
        }
        Element method = firstElement(body);
        // A reply whose first body element is Fault is thrown as SoapFault carrying only its
        // faultstring text, or "SOAP fault" when there is none.
        if (method != null && "Fault".equals(method.getLocalName())) {
            Node faultString = method.getElementsByTagName("faultstring").item(0);
            throw new SoapFault(faultString != null ? faultString.getTextContent() : "SOAP fault");
        }
        Element result = method != null ? firstElement(method) : null;
        // Unlike the library, which parses the body into an object, this stub stores only the text
        // of the method element's first child, or "" when it has none.
        envelope.bodyIn = result != null ? result.getTextContent() : "";
    }

    public static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
