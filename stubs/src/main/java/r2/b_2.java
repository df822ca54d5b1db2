package r2;

/**
 * Stand-in for the mobile ads library's reward item, which is not served here.
 */
public class b_2 {
}
