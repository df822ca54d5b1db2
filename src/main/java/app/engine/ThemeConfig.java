package app.engine;

/**
 * The pictures that the game screen shows in place of a banner ad that failed to load. Each row
 * starts with the name of a drawable; row 0 is the standard placeholder of the app, used when
 * offline, and the others are themed pictures.
 */
public class ThemeConfig {
    public static final String[][] themes = {
            {"fwk_my_ad_banner_standard"},
            {"fwk_my_ad_banner_theme_abstract"},
            {"fwk_my_ad_banner_theme_sport"},
            {"fwk_my_ad_banner_theme_monster"},
            {"fwk_my_ad_banner_theme_food"},
    };
}
