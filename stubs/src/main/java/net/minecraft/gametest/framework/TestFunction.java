// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.TestFunction (one test: batch, name, template, ticks, body).
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public class TestFunction {
    private final String name, template; private final int maxTicks; private final long setupTicks;
    private final Consumer<GameTestHelper> function;
    /**
     * Batch and required are dropped; vanilla keeps both and exposes them through getters.
     */
    public TestFunction(String batch, String name, String template, int maxTicks, long setupTicks, boolean required, Consumer<GameTestHelper> function) {
        this.name = name; this.template = template; this.maxTicks = maxTicks; this.setupTicks = setupTicks; this.function = function;
    }
    public String getTestName() { return name; }
    public String getStructureName() { return template; }
    public int getMaxTicks() { return maxTicks; }
    public long getSetupTicks() { return setupTicks; }
    public void run(GameTestHelper helper) { function.accept(helper); }
    @Override public String toString() { return name; }
}
