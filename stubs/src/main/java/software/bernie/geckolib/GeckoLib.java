// Stand-in for GeckoLib 4's software.bernie.geckolib.GeckoLib (plain; initialize does nothing).
package software.bernie.geckolib;

public class GeckoLib {
    public static synchronized void initialize() { }
}
