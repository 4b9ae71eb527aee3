// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.ad.bean.mgc;

import java.util.List;
import java.util.Map;

/** One ad as the ad views read it: its video, what a click does, and its report urls. */
public class MgcAdBean {
    public Video video;
    public boolean hideVideoBottom;
    public String adLogo;
    public String dappIconUrl;
    /** 2: the ad downloads an app. */
    public int adActionType;
    public boolean enableClickVideoPlaying;
    public int finalAdFrom;
    public String alternateClickUrl;
    public String deeplinkUrl;
    public String clickUrl;
    public String dappPkgName;
    public String dappName;
    public long dappSize;
    public Map<String, List<String>> exposeReportUrls;
    public String mgcExposeReportUrl;
    public List<String> clickReportUrls;
    public String mgcClickReportUrl;
    public List<String> dappDownloadedReportUrls;
    public List<String> dappStartDownloadReportUrls;
    public List<String> dappOpenedReportUrls;
    public List<String> dappStartInstallReportUrls;
    public List<String> dappInstalledReportUrls;
    public List<String> dappDeepLinkReportUrls;
    public List<String> landingPageShowReportUrls;
    public List<String> landingPageClickReportUrls;
    public List<String> landingPageCloseReportUrls;

    public static class Video {
        /** 1: the video is described by the VAST document vastxml. */
        public int xmltype;
        public String vastxml;
        public String videourl;
        public List<String> playmonurls;
        public List<String> sptrackers;
        public List<String> cptrackers;
        public List<String> loadedtrackers;
        /** seconds */
        public int duration;
        public String title;
        public String desc;
        public String iconurl;
        public String endhtml;
        public String endurl;
        public String endimg;
        public List<PlayPercentage> playPercentage;
        public Ext ext;
    }

    public static class Ext {
        public String preimgurl;
        public String endimgurl;
        public String endtitle;
        public String enddesc;
        public String endiconurl;
        public String endbutton;
        public String endbuttonurl;
    }
}
