/*
 * Server stand-in (stubs/server): the few DOM helpers with which the stand-in reads its XML data files
 * and the app's XML request bodies, and writes its answers.
 */
package standin;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

final class Xml {
    private Xml() {
    }

    static Document parse(String text) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not XML: " + e.getMessage(), e);
        }
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String write(Node node) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Child elements of the given name ("*" for all). */
    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ("*".equals(name) || name.equals(n.getNodeName()))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Trimmed text of the named child, or null. */
    static String text(Element parent, String name) {
        Element child = child(parent, name);
        return child == null ? null : child.getTextContent().trim();
    }

    /** Sets the text of the named child, adding the child when missing. */
    static void setText(Element parent, String name, String value) {
        Element child = child(parent, name);
        if (child == null) {
            child = parent.getOwnerDocument().createElement(name);
            parent.appendChild(child);
        }
        child.setTextContent(value);
    }

    /** A new root of the given name holding copies of the elements. */
    static Document wrap(String rootName, List<Element> elements) {
        Document doc = newDocument();
        Element root = doc.createElement(rootName);
        doc.appendChild(root);
        for (Element e : elements) {
            root.appendChild(doc.importNode(e, true));
        }
        return doc;
    }
}
