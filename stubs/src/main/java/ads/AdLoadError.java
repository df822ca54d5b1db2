package ads;

/**
 * Stand-in for the mobile ads library's load error, which is not served here: a code and a
 * message.
 */
public class AdLoadError {
    private final int code;
    private final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdLoadError " + code + ": " + message;
    }
}
