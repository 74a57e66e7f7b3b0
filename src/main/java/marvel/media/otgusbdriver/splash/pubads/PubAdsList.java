/*
 * Holds the strings that describe one promoted app: its name, link, icon, three ad image addresses
 * and a description. PubAdsListJSONParser fills it from one array element, and
 * PublisherInterstitial reads the link and interstitial image from it. The setters store values as
 * given, with no checks.
 */
package marvel.media.otgusbdriver.splash.pubads;

public class PubAdsList
{
    /**
     * Fields stay null until set; the parser either sets all seven or discards the object along
     * with the whole list.
     */
    private String adsAppName, adsAppUrl, adsAppImage, adsInterstitial, adsBanner, adsNative, adsDescription;

    public String getAdsAppImage()
    {
        return adsAppImage;
    }

    public String getAdsAppName()
    {
        return adsAppName;
    }

    public String getAdsAppUrl()
    {
        return adsAppUrl;
    }

    public String getAdsBanner() {
        return adsBanner;
    }

    public String getAdsDescription() {
        return adsDescription;
    }

    public String getAdsInterstitial() {
        return adsInterstitial;
    }

    public String getAdsNative() {
        return adsNative;
    }

    public void setAdsAppImage(String adsAppImage)
    {
        this.adsAppImage = adsAppImage;
    }


    public void setAdsAppName(String adsAppName)
    {
        this.adsAppName = adsAppName;
    }


    public void setAdsAppUrl(String adsAppUrl)
    {
        this.adsAppUrl = adsAppUrl;
    }

    public void setAdsBanner(String adsBanner) {
        this.adsBanner = adsBanner;
    }

    public void setAdsDescription(String adsDescription) {
        this.adsDescription = adsDescription;
    }

    public void setAdsInterstitial(String adsInterstitial) {
        this.adsInterstitial = adsInterstitial;
    }

    public void setAdsNative(String adsNative) {
        this.adsNative = adsNative;
    }
}
