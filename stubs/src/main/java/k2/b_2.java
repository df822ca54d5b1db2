package k2;

/**
 * Stand-in for the mobile ads library's interstitial load callback, which is not served here: b
 * when the ad loaded, a when it failed.
 */
public abstract class b_2 {
    public void b(a_2 ad) {
    }

    public void a(ads.AdLoadError loadError) {
    }
}
