// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.Cancelable (marks cancelable events).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Cancelable {}
