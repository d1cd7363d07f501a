// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent (enqueued work runs at once).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * There is no enqueueWork here, unlike Forge.
 */
public class FMLCommonSetupEvent extends Event {}
