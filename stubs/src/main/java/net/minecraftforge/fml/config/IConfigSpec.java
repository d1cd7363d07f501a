// Stand-in for Forge's net.minecraftforge.fml.config.IConfigSpec (a spec that accepts a loaded config).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Marks the spec loaded and applies the config's values by their dotted paths (an empty config keeps the defaults). */
    void acceptConfig(CommentedConfig data);
}
