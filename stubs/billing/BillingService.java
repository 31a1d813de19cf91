/*
 * Stand-in for the operator billing service the phone build pays through; no registry serves it.
 * Written from its one caller, AndroidLauncher.buySku. It answers every request unpaid; only a test's
 * own call to setPaid(true) makes it answer paid. It knows nothing of the game.
 */
package billing;

public class BillingService {

    public interface Listener {
        void onResult(int sku, boolean paid);
    }

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    public static void pay(int sku, Listener listener) {
        listener.onResult(sku, paid);
    }
}
