// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
// Parses VAST XML into a VastDocument; malformed XML throws IllegalArgumentException.
package com.vallavan.lib.leto.api.ad.vast;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class VastParser {

    public static VastDocument parse(String xml) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("not a VAST document", e);
        }
        if (!"VAST".equals(root.getTagName())) {
            throw new IllegalArgumentException("not a VAST document: " + root.getTagName());
        }
        VastDocument document = new VastDocument();
        for (Element adElement : children(root, "Ad")) {
            VastDocument.Ad ad = new VastDocument.Ad();
            Element inLine = child(adElement, "InLine");
            if (inLine != null) {
                ad.inLine = inLine(inLine);
            }
            document.ads.add(ad);
        }
        return document;
    }

    private static VastDocument.InLine inLine(Element element) {
        VastDocument.InLine inLine = new VastDocument.InLine();
        Element creatives = child(element, "Creatives");
        for (Element creativeElement : creatives == null ? new ArrayList<Element>() : children(creatives, "Creative")) {
            VastDocument.Creative creative = new VastDocument.Creative();
            for (Element linear : children(creativeElement, "Linear")) {
                creative.items.add(linear(linear));
            }
            inLine.creatives.creatives.add(creative);
        }
        return inLine;
    }

    private static VastDocument.Linear linear(Element element) {
        VastDocument.Linear linear = new VastDocument.Linear();
        linear.duration = text(child(element, "Duration"));
        Element mediaFiles = child(element, "MediaFiles");
        if (mediaFiles != null) {
            for (Element fileElement : children(mediaFiles, "MediaFile")) {
                VastMediaFile file = new VastMediaFile();
                file.url = text(fileElement);
                linear.mediaFiles.files.add(file);
            }
        }
        Element trackingEvents = child(element, "TrackingEvents");
        if (trackingEvents != null) {
            for (Element tracking : children(trackingEvents, "Tracking")) {
                linear.trackingEvents.trackings.add(new VastTracking(tracking.getAttribute("event"), text(tracking)));
            }
        }
        Element videoClicks = child(element, "VideoClicks");
        if (videoClicks != null) {
            for (Element tracking : children(videoClicks, "ClickTracking")) {
                linear.videoClicks.clickTrackings.add(text(tracking));
            }
        }
        return linear;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && tag.equals(((Element) node).getTagName())) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static Element child(Element parent, String tag) {
        List<Element> children = children(parent, tag);
        return children.isEmpty() ? null : children.get(0);
    }

    /** The element's text (CDATA included), trimmed; null for no element. */
    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }
}
