// Stand-in for Forge's net.minecraftforge.fml.config.IConfigSpec (a spec that accepts loaded values).
package net.minecraftforge.fml.config;

import java.util.Map;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Marks the spec loaded and applies the given dotted-path values (an empty map keeps the defaults). */
    void acceptConfig(Map<String, Object> values);
}
