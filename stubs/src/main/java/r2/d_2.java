package r2;

/**
 * Stand-in for the mobile ads library's rewarded ad load callback, which is not served here: b
 * when the ad loaded, a when it failed.
 */
public abstract class d_2 {
    public void b(c_2 ad) {
    }

    public void a(ads.AdLoadError loadError) {
    }
}
