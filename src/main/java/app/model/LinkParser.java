/*
 * Extracts an identifier from a link according to its LinkType. parse sends strategy links and
 * video links to their parsers and returns web links unchanged. Both parsers log the input and
 * return "" when the link lacks the expected domain. They catch any exception, including the one a
 * null link causes, and return "" instead.
 */
package app.model;

import android.util.Log;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class LinkParser {

    public enum LinkType {
        STRATEGY ("strategy"),
        YOUTUBE ("youtube"),
        WEB ("web");

        public final String value;

        LinkType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Maps each constant's lowercase string back to the constant, so "youtube" gives YOUTUBE.
         */
        public final static Map<String, LinkType> lookup = new HashMap<>();
        static {
            for (LinkType s : EnumSet.allOf(LinkType.class))
                lookup.put(s.toString(), s);
        }
    }

    public LinkType type = LinkType.WEB;
    public String link = "";

    public LinkParser(LinkType type, String link) {
        this.type = type;
        this.link = link;
    }

    /**
     * A null type makes the switch throw NullPointerException; every constant has its own case, so
     * the default branch is never reached.
     */
    public String parse() {

        switch (this.type) {

            case STRATEGY:
                return parseStrategyLink(this.link);
            case YOUTUBE:
                return parseYoutubeLink(this.link);
            case WEB:
                return this.link;
            default:
                return "";
        }

    }

    private String parseStrategyLink(String link) {

        String strategyId = "";
        Log.i("p", "parseStrategyLink: link: " + link);

        try {

            final String strategyDomainUrl = "strategy.example";

            if (link.contains(strategyDomainUrl)) {
                // Keeps the text after the last slash, so a link ending in /s/abc gives abc; with
                // no slash lastIndexOf is -1 and the whole link is returned.
                strategyId = link.substring(link.lastIndexOf("/") + 1);
                Log.i("p", "parseStrategyLink: strategyId: " + strategyId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strategyId;

    }

    private String parseYoutubeLink(String link) {

        String videoId = "";
        Log.i("p", "parseYoutubeLink: link: " + link);

        try {

            if (link.contains("youtube.com") || link.contains("youtu.be")) {

                // split takes a regular expression, so the question mark is escaped; only the text
                // before the first ? and the segment after it are used.
                String[] linkParts = link.split("\\?");

                // Without query parameters (linkParts.length is 1),
                // the ID is the last path segment.

                if (linkParts.length > 1) {

                    String videoIdKeyValPairStr = linkParts[1];
                    // If a key appears more than once, the last occurrence wins in the map.
                    String[] keyValPairs = videoIdKeyValPairStr.split("&");
                    HashMap<String, String> map = new HashMap<>();
                    // A pair without "=" gets an empty value. For "watch?v=abc&t=10" the result
                    // is "abc".
                    for (String pair : keyValPairs)
                        map.put(pair.split("=")[0], pair.split("=").length > 1 ? pair.split("=")[1] : "");

                    if (map.containsKey("v")) {
                        videoId = map.get("v");
                    } else {
                        // A query without a v key falls back to the last path segment before the
                        // ?, so a path ending in /abc followed by ?t=5 gives abc.
                        videoId = linkParts[0].substring(linkParts[0].lastIndexOf("/") + 1);
                    }
                } else {
                    videoId = link.substring(link.lastIndexOf("/") + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoId;

    }

}
