// Stand-in for the zsrun promotion SDK (com.zsrun.generalizes), a private vendor package.
package com.zsrun.generalizes.params;

public class PromotionInitParams {
    public String KSAppId;
    public String KSAppName;
    public String KSChannel;
    public boolean KSShowLog;
    public String TTAppId;
    public String TTChannel;
    public boolean TTShowLog;
}
