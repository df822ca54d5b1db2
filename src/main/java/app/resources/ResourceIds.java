package app.resources;

/**
 * Provides constant resource IDs.
 */
public final class ResourceIds {
    /**
     * Resource ID constant for the banner layout.
     */
    public static final int bannerLayoutId = 2131231070;
}
