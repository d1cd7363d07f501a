// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options (plain; the fields the mod reads plus the key-mapping list).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public KeyMapping[] f_92059_ = new KeyMapping[0];
}
