package z1;

/**
 * Stand-in for the mobile ads library's banner listener, which is not served here: o when the ad
 * opens, i when it loaded, e when it failed to load.
 */
public abstract class b_2 {
    public void o() {
    }

    public void i() {
    }

    public void e(ads.AdLoadError error) {
    }
}
