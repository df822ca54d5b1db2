package z1;

/**
 * Stand-in for the mobile ads library's full-screen content callback, which is not served here: a
 * click, b dismissed, c failed to show, d impression, e shown.
 */
public abstract class g_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
