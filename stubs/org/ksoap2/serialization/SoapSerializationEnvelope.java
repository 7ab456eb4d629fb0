/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves: writes a
 * SOAP 1.1 request for its SoapObject and reads the result of the answer with the XmlPullParser.
 * With dotNet the parameters are in the method's namespace, as .NET services expect; without it
 * they carry no namespace and an xsi:type.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class SoapSerializationEnvelope {
    public boolean dotNet;
    public SoapObject bodyOut;
    public String bodyIn;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the last call; IOException when no answer was read. */
    public Object getResponse() throws IOException {
        if (bodyIn == null) {
            throw new IOException("no SOAP response was read");
        }
        return bodyIn;
    }

    public void write(OutputStream out) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV)
                .append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body>")
                .append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
        for (PropertyInfo property : bodyOut.properties) {
            String tag = (dotNet ? "n0:" : "") + property.name;
            xml.append('<').append(tag);
            if (!dotNet) {
                xml.append(" i:type=\"d:").append(xsdType(property.type)).append('"');
            }
            xml.append('>').append(escape(String.valueOf(property.value))).append("</").append(tag).append('>');
        }
        xml.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
        out.write(xml.toString().getBytes(Charset.forName("UTF-8")));
    }

    /** Reads Body's first element: a Fault becomes an IOException, else its first child's text is the result. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                && SoapEnvelope.ENV.equals(parser.getNamespace()))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body");
            }
        }
        parser.nextTag();
        boolean fault = "Fault".equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace());
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                String name = parser.getName();
                String text = parser.nextText();
                if (!fault) {
                    bodyIn = text;
                    return;
                } else if ("faultstring".equals(name)) {
                    throw new IOException("SOAP fault: " + text);
                }
            }
        }
        if (fault) {
            throw new IOException("SOAP fault");
        }
    }

    private static String xsdType(Object type) {
        if (type == Integer.class) {
            return "int";
        } else if (type == Long.class) {
            return "long";
        } else if (type == Boolean.class) {
            return "boolean";
        }
        return "string";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
