package maxapp.supermx.cleaner;

/**
 * Links to the privacy policy and the developer page in the Play Store, and the ads switch.
 */

public class LinkConstants {
    /**
     * Link to the privacy policy page of the app.
     */
    public static String privacyPolicyUrl = "http://policy-site.example/privacy-policy.html";
    /**
     * HTML anchor pointing to the privacy policy page.
     */
    public static String privacyPolicyHtml = "<a href='" + privacyPolicyUrl + "'>" + " ( Privacy Policy )</a>";


    /**
     * Developer page in the Play Store.
     */
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";

    /**
     * Public and non-final, so any code can change it at runtime, and readers see whatever value
     * is current when they check.
     */
    public static boolean showAds = true;

}
