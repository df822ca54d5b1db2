package z1;

/**
 * Stand-in for the mobile ads library's error of a full-screen ad that failed to show, which is
 * not served here.
 */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
