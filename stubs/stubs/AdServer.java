// Stand-in for the ad networks' servers, which are not here: it decides whether a network has an ad.
package stubs;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * A network has an ad only when the system property stubs.fill, a comma list such as
 * "facebook,admob", names it; every other load ends in that network's no-fill answer.
 */
public final class AdServer {
    private AdServer() {
    }

    public static boolean fills(String network) {
        return Arrays.asList(System.getProperty("stubs.fill", "").split(",")).contains(network);
    }

    /** Answers a load later, on the main looper, with whether the network had an ad. */
    public static void load(String network, Consumer<Boolean> answer) {
        boolean fill = fills(network);
        later(() -> answer.accept(fill));
    }

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
