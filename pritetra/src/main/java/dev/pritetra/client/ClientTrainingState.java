/*
 * Stores the most recent training state packet for client reads; the initial and cleared value has
 * -1 as its first field and zero everywhere else.
 */
package dev.pritetra.client;

import dev.pritetra.network.s2c.TrainingStatePacket;

public final class ClientTrainingState {
    private static TrainingStatePacket state = new TrainingStatePacket(-1, 0, 0, 0, 0, 0, 0);

    public static void accept(TrainingStatePacket packet) {
        state = packet;
    }

    public static TrainingStatePacket get() {
        return state;
    }

    public static void clear() {
        accept(new TrainingStatePacket(-1, 0, 0, 0, 0, 0, 0));
    }

    private ClientTrainingState() {}
}
