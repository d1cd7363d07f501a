// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestHelper (also holds the test's state).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

// Vanilla keeps the state in GameTestInfo. A runner builds the helper, calls start(function) on tick 0, then tick() once after every
// server tick until isDone(); getError() is null for a pass.
public class GameTestHelper {
    private record Scheduled(long tick, Runnable task) {}
    private final ServerLevel level; private final BlockPos origin; private final int timeoutTicks;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private long tickCount;
    private boolean done;
    private Throwable error;

    public GameTestHelper(ServerLevel level, BlockPos origin, int timeoutTicks) { this.level = level; this.origin = origin; this.timeoutTicks = timeoutTicks; }

    public ServerLevel m_177100_() { return level; }
    public BlockPos m_177449_(BlockPos relative) { return origin.m_121955_(relative); }
    public Vec3 m_177227_(Vec3 relative) { return new Vec3(origin.m_123341_() + relative.f_82479_, origin.m_123342_() + relative.f_82480_, origin.m_123343_() + relative.f_82481_); }
    public void m_246336_(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void m_177412_() { if (error == null) done = true; }
    public void m_177306_(long delay, Runnable task) { scheduled.add(new Scheduled(tickCount + delay, task)); }
    public void m_177361_(Runnable assertion) { m_177425_().m_177552_(assertion).m_177543_(); }
    public GameTestSequence m_177425_() { GameTestSequence s = new GameTestSequence(this); sequences.add(s); return s; }

    public void fail(Throwable cause) { if (error == null) error = cause; done = true; }
    public boolean isDone() { return done; }
    public Throwable getError() { return error; }

    // Tick 0: runs the test body, then whatever it scheduled for tick 0 and its sequences.
    public void start(Consumer<GameTestHelper> function) {
        tickCount = 0;
        try { function.accept(this); } catch (Throwable t) { fail(t); }
        runDue();
    }
    // One server tick later: due tasks in scheduling order, sequences, then the timeout check.
    public void tick() { if (done) return; tickCount++; runDue(); }

    private void runDue() {
        for (int i = 0; i < scheduled.size() && !done; ) {
            Scheduled s = scheduled.get(i);
            if (s.tick() > tickCount) { i++; continue; }
            scheduled.remove(i);
            try { s.task().run(); } catch (Throwable t) { fail(t); }
        }
        for (GameTestSequence s : List.copyOf(sequences)) { if (done) return; try { s.tick(); } catch (Throwable t) { fail(t); } }
        if (done || tickCount <= timeoutTicks) return;
        for (GameTestSequence s : sequences) if (!s.finished() && s.lastFailure() != null) { fail(s.lastFailure()); return; }
        fail(new GameTestAssertException(sequences.isEmpty() ? "Didn't succeed or fail within " + timeoutTicks + " ticks" : "No sequences finished"));
    }
}
