// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.Event.HasResult marker (events with a Result).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface HasResult {}
