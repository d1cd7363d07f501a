// Stand-in for GeckoLib 4's software.bernie.geckolib.GeckoLib (plain; initialize only records that it ran).
package software.bernie.geckolib;

public class GeckoLib {
    public static final String MOD_ID = "geckolib";
    public static volatile boolean hasInitialized;
    public static synchronized void initialize() { hasInitialized = true; }
}
