/*
 * Parses feed content as XML and turns it into page elements. parse wraps the content in a root
 * element, builds a DOM and walks it from that root with parseElement. An element whose markup
 * holds no div, p, img or iframe is emitted whole as TEXT; otherwise it is split at its first such
 * child. Div and p children are walked recursively, img and iframe children become image, tracking
 * pixel or web elements, and other children become TEXT. Failures while building or walking the
 * DOM end the stream with an IllegalArgumentException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StreamUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlContentParser {
    public Observable<PageElement> parse(final String content) {
        if (StringUtils.isEmpty(content)) {
            // Empty content fails at once; otherwise the work runs anew on each subscription.
            return Observable.error(new IllegalArgumentException("Feed content must not be null or empty."));
        }

        return Observable.create(new ObservableOnSubscribe<PageElement>() {
            @Override
            public void subscribe(ObservableEmitter<PageElement> emitter) throws Exception {
                // wrap the content in a root element preceded by an XML declaration
                String feedContentToParse = normalizeLineBreaks("<?xml version=\"1.0\"?><root>" + content + "</root>");

                // Encoding the string as UTF-8 matches the XML default when no encoding is
                // declared.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(feedContentToParse.getBytes("UTF-8"));

                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The content must be well-formed XML: an unclosed tag such as <br> or an
                    // entity XML does not define, such as &nbsp;, makes this throw.
                    Document doc = db.parse(inputStream);

                    // normalize text representation
                    doc.getDocumentElement().normalize();

                    // Starts from the synthetic root wrapper, so every top-level fragment of the
                    // content is one of its children.
                    parseElement(emitter, doc.getDocumentElement());

                    emitter.onComplete();
                } catch (Exception exception) {
                    // Any exception from parsing or walking, including bad width or height
                    // numbers, is reported as an IllegalArgumentException error after any elements
                    // already emitted.
                    emitter.onError(new IllegalArgumentException(exception));
                } finally {
                    // Closes the stream on both the success and the error path.
                    StreamUtils.closeQuietly(inputStream);
                }
            }
        });
    }

    /**
     * Removes line breaks without inserting spaces, so words on adjacent lines join; it runs on
     * the wrapped string before parsing.
     */
    String normalizeLineBreaks(String feedContent) {
        return feedContent.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
    }

    void parseElement(ObservableEmitter<PageElement> emitter, Element element) {
        // The test works on serialized markup, so a content tag nested at any depth sends the
        // element down the splitting branch.
        if (!needsHtmlParsing(element)) {
            // if element does not need to be parsed as HTML we simply emit it as text
            String elementText = stripWrapperTags(nodeToString(element));

            if (!StringUtils.isEmpty(elementText)) {
                emitter.onNext(PageElement.create(elementText, PageElement.ElementType.TEXT));
            }
        } else {
            // we search for the first node which is not plain text (see isContentNode()), then
            // handle all following nodes as either text or as a content node
            int firstContentChild = findFirstContentNode(element.getChildNodes());

            if (firstContentChild >= 0) {
                // handle all plain text nodes on the beginning
                StringBuilder plainTextParts = new StringBuilder();
                for (int i = 0; i < firstContentChild; i++) {
                    plainTextParts.append(nodeToString(element.getChildNodes().item(i)));
                }
                if (StringUtils.isNotEmpty(plainTextParts.toString())) {
                    emitter.onNext(PageElement.create(plainTextParts.toString(), PageElement.ElementType.TEXT));
                }

                // now handle all content and followup nodes (which can be plain text or content)
                for (int i = firstContentChild; i < element.getChildNodes().getLength(); i++) {
                    Node currentNode = element.getChildNodes().item(i);

                    // Content nodes are handled by parseChildNode; anything else after the first
                    // content node is emitted on its own as text by parseNode.
                    if (!parseChildNode(emitter, currentNode)) {
                        parseNode(emitter, currentNode);
                    }
                }
            }
        }
    }

    /**
     * Elements are emitted as their serialized markup; for other nodes, such as text, the node
     * value is used, and empty values are dropped.
     */
    private void parseNode(ObservableEmitter<PageElement> emitter, Node currentNode) {
        if (isElement(currentNode) && StringUtils.isNotEmpty(nodeToString(currentNode))) {
            emitter.onNext(PageElement.create(nodeToString(currentNode), PageElement.ElementType.TEXT));
        } else
        /*
           Otherwise emit the node's value as text if it is not empty.
         */
        if (StringUtils.isNotEmpty(currentNode.getNodeValue())) {
            emitter.onNext(PageElement.create(currentNode.getNodeValue(), PageElement.ElementType.TEXT));
        }
    }

    /**
     * Returns the index of the first direct child that isContentNode accepts, or -1.
     */
    private int findFirstContentNode(NodeList childNodes) {
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node currentNode = childNodes.item(i);

            if (isContentNode(currentNode)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isContentNode(Node currentNode) {
        /*
            Only div, paragraph, image and iframe elements are considered 'content'.
         */
        return (isDiv(currentNode) || isParagraph(currentNode) || isImage(currentNode) || isIframe(currentNode));
    }

    /**
     * The node-name checks are mutually exclusive, so at most one branch runs; false tells the
     * caller to fall back to parseNode.
     */
    private boolean parseChildNode(ObservableEmitter<PageElement> emitter, Node currentNode) {
        boolean parsedAsElement = false;

        // recurse into the child nodes of div and paragraph to parse the content fine-grained
        if (isDiv(currentNode) || isParagraph(currentNode)) {
            // parse nodes of the current element recursively, since they may
            // contain further nested elements
            parseElement(emitter, (Element) currentNode);

            parsedAsElement = true;
        }

        if (isImage(currentNode)) {
            emitImageElement(emitter, (Element) currentNode);

            parsedAsElement = true;
        }

        if (isIframe(currentNode)) {
            emitWebElement(emitter, (Element) currentNode);

            parsedAsElement = true;
        }


        return parsedAsElement;
    }

    /**
     * Works on the markup with wrapper tags stripped; a null result, from empty or failed
     * serialization, also counts as needing it.
     */
    private boolean needsHtmlParsing(Node currentNode) {
        String elementString = stripWrapperTags(nodeToString(currentNode));

        return elementString == null || elementString.contains("<p") ||
                elementString.contains("<div") ||
                elementString.contains("<img") ||
                elementString.contains("<iframe");
    }

    /**
     * Removes one leading and one trailing root, then p, then div wrapper: <root><div
     * class='x'>hi</div></root> becomes hi. Empty or null input returns null.
     */
    private String stripWrapperTags(String s) {
        if (StringUtils.isEmpty(s))
            return null;

        s = s.replaceFirst("^<root>", "");
        s = s.replaceFirst("</root>$", "");

        s = s.replaceFirst("^<p.*?>", "");
        s = s.replaceFirst("</p>$", "");

        s = s.replaceFirst("^<div.*?>", "");
        s = s.replaceFirst("</div>$", "");

        return s;
    }

    /**
     * An img without src emits nothing; width and height both 1 make a TRACKING_PIXEL, otherwise
     * an IMAGE with only its positive dimensions set.
     */
    private void emitImageElement(ObservableEmitter<PageElement> emitter, Element element) {
        PageElement pageElement = null;
        if (element.hasAttribute("src")) {
            if (isTrackingPixel(element)) {
                pageElement = PageElement.create(element.getAttribute("src"), PageElement.ElementType.TRACKING_PIXEL);
            } else {
                pageElement = PageElement.create(element.getAttribute("src"), PageElement.ElementType.IMAGE);

                if (getWidth(element) > 0)
                    pageElement.setWidth(getWidth(element));
                if (getHeight(element) > 0)
                    pageElement.setHeight(getHeight(element));
            }
        }

        if (pageElement != null) {
            emitter.onNext(pageElement);
        }
    }

    /**
     * Same as emitImageElement for iframes, with no tracking pixel case.
     */
    private void emitWebElement(ObservableEmitter<PageElement> emitter, Element element) {
        PageElement pageElement = null;
        if (element.hasAttribute("src")) {
            pageElement = PageElement.create(element.getAttribute("src"), PageElement.ElementType.WEB);

            if (getWidth(element) > 0)
                pageElement.setWidth(getWidth(element));
            if (getHeight(element) > 0)
                pageElement.setHeight(getHeight(element));
        }

        if (pageElement != null) {
            emitter.onNext(pageElement);
        }
    }

    private boolean isElement(Node currentNode) {
        return currentNode instanceof Element;
    }

    private boolean isParagraph(Node currentNode) {
        return (currentNode instanceof Element) &&
                ((Element) currentNode).getNodeName().equalsIgnoreCase("p");
    }

    private boolean isDiv(Node currentNode) {
        return (currentNode instanceof Element) &&
                ((Element) currentNode).getNodeName().equalsIgnoreCase("div");
    }

    private boolean isImage(Node currentNode) {
        return (currentNode instanceof Element) &&
                ((Element) currentNode).getNodeName().equalsIgnoreCase("img");
    }

    private boolean isIframe(Node currentNode) {
        return (currentNode instanceof Element) &&
                ((Element) currentNode).getNodeName().equalsIgnoreCase("iframe");
    }

    private boolean isTrackingPixel(Element element) {
        return isTrackingPixelSize(element);
    }

    private boolean isTrackingPixelSize(Element element) {
        return (getWidth(element) == 1 && getHeight(element) == 1);
    }

    /**
     * A missing attribute gives 0; a value that is not a plain integer, such as 100px, throws
     * NumberFormatException, which parse turns into an error.
     */
    private int getWidth(Element element) {
        int width = 0;

        if (element.hasAttribute("width")) {
            width = Integer.valueOf(element.getAttribute("width"));
        }

        return width;
    }

    private int getHeight(Element element) {
        int height = 0;

        if (element.hasAttribute("height")) {
            height = Integer.valueOf(element.getAttribute("height"));
        }

        return height;
    }

    /**
     * Serializes a node, and for an element its whole subtree, without the XML declaration;
     * returns null if the transformer cannot be created or fails.
     */
    private static String nodeToString(Node node) {
        StringWriter sw = new StringWriter();
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));
        } catch (TransformerConfigurationException e) {
            return null;
        } catch (TransformerException te) {
            return null;
        }
        return sw.toString();
    }
}
