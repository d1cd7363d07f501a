/*
 * Allows developer tools only when developer mode is on and the player passes the configured
 * permission-level check.
 */
package dev.pritetra.devtools;

import dev.pritetra.config.PRITETRAConfig;

import net.minecraft.server.level.ServerPlayer;

public final class DevPermissions {

    private DevPermissions() {}

    public static boolean allowed(ServerPlayer player) {
        // With developer mode off, the player check never runs.
        return PRITETRAConfig.DEVELOPER_MODE.get()
                && player.m_20310_(PRITETRAConfig.DEV_PERMISSION_LEVEL.get());
    }
}
