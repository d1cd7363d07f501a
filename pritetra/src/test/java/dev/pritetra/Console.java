package dev.pritetra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.client.main.Main;

/** The console game as its own program, run in a game directory of its own (its config/ and world/ folders are that directory's), one line at a time. */
final class Console implements AutoCloseable {
    private final Process process;
    private final BufferedReader out;
    private final PrintWriter in;

    Console(Path gameDir) throws IOException {
        // Uses the same java binary and classpath as the tests and runs in gameDir, so config/ and
        // world/ resolve there. stderr is merged so one reader sees everything.
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        out = process.inputReader(StandardCharsets.UTF_8);
        in = new PrintWriter(process.outputWriter(StandardCharsets.UTF_8), true);
    }

    /** Types the line; answers what the game printed for it (up to the echo of a tick line sent after it). */
    String line(String line) throws IOException {
        in.println(line);
        // A trailing tick line whose echo marks the end of the answer. It also advances the game
        // by one more tick.
        in.println("tick 1");
        StringBuilder text = new StringBuilder();
        // Stops at the echo, or at end of stream if the game exits. The echo line itself is not
        // kept.
        for (String l; (l = out.readLine()) != null && !l.equals("> tick 1"); ) text.append(l).append('\n');
        return text.toString();
    }

    @Override public void close() throws InterruptedException {
        // Sends quit, then closes input, then waits, so the process has ended by the time close
        // returns.
        in.println("quit");
        in.close();
        process.waitFor();
    }
}
