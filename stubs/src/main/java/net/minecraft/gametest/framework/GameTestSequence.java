// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestSequence (steps checked once per tick, in order).
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;

public class GameTestSequence {
    private final GameTestHelper parent;
    private final Deque<Runnable> events = new ArrayDeque<>();
    private GameTestAssertException lastFailure;

    GameTestSequence(GameTestHelper parent) { this.parent = parent; }

    // Waits (retrying each tick) until the assertion stops throwing.
    public GameTestSequence m_177552_(Runnable assertion) { events.add(assertion); return this; }
    // Runs once; a failed assertion in it fails the test.
    public GameTestSequence m_177562_(Runnable action) { events.add(() -> { try { action.run(); } catch (GameTestAssertException e) { parent.fail(e); } }); return this; }
    public void m_177543_() { events.add(parent::m_177412_); }

    boolean finished() { return events.isEmpty(); }
    // Runs the steps that now pass; stops at the first one still failing (GameTestAssertException), kept as the reason.
    void tick() {
        while (!events.isEmpty() && !parent.isDone()) {
            try { events.peek().run(); lastFailure = null; events.poll(); }
            catch (GameTestAssertException e) { lastFailure = e; return; }
        }
    }
    GameTestAssertException lastFailure() { return lastFailure; }
}
