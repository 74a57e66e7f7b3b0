package marvel.media.otgusbdriver.splash.model;

/**
 * One app of the other-apps lists: its name, store link and icon url.
 */
public class AppList {
    /**
     * All three are null until set, so the getters can return null.
     */
    private String appName, appUrl, appImage;

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
