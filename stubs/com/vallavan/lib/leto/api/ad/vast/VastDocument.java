// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
// A VAST 2.0/3.0 document: VAST > Ad > InLine > Creatives > Creative > Linear.
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class VastDocument {
    final List<Ad> ads = new ArrayList<>();

    public List<Ad> getAds() {
        return ads;
    }

    public static class Ad {
        InLine inLine;

        /** The ad's InLine part; null for a Wrapper ad, which only points at another document. */
        public InLine getInLine() {
            return inLine;
        }
    }

    public static class InLine {
        final Creatives creatives = new Creatives();

        public Creatives getCreatives() {
            return creatives;
        }
    }

    public static class Creatives {
        final List<Creative> creatives = new ArrayList<>();

        /** The first creative, or null. */
        public Creative getCreative() {
            return creatives.isEmpty() ? null : creatives.get(0);
        }
    }

    public static class Creative {
        final List<Linear> items = new ArrayList<>();

        /** The creative's Linear parts. */
        public List<Linear> getItems() {
            return items;
        }
    }

    public static class Linear {
        String duration;
        final MediaFiles mediaFiles = new MediaFiles();
        final TrackingEvents trackingEvents = new TrackingEvents();
        final VideoClicks videoClicks = new VideoClicks();

        /** HH:MM:SS as written. */
        public String getDuration() {
            return duration;
        }

        public MediaFiles getMediaFiles() {
            return mediaFiles;
        }

        public TrackingEvents getTrackingEvents() {
            return trackingEvents;
        }

        public VideoClicks getVideoClicks() {
            return videoClicks;
        }
    }

    public static class MediaFiles {
        final List<VastMediaFile> files = new ArrayList<>();

        public List<VastMediaFile> getFiles() {
            return files;
        }
    }

    public static class TrackingEvents {
        final List<VastTracking> trackings = new ArrayList<>();

        public List<VastTracking> getTrackings() {
            return trackings;
        }
    }

    public static class VideoClicks {
        final List<String> clickTrackings = new ArrayList<>();

        public List<String> getClickTrackings() {
            return clickTrackings;
        }
    }
}
