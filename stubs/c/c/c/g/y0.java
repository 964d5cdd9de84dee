// Stand-in for Firebase's instance id result (Firebase is not served here), under the names that
// MainActivity uses.
package c.c.c.g;

public class y0 {
    /** The push token. */
    public final String a;

    public y0(String token) {
        a = token;
    }
}
