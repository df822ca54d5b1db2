package z1;

/**
 * Stand-in for the mobile ads library's listener of an earned reward, which is not served here.
 */
public interface k_2 {
    void a(r2.b_2 rewardItem);
}
