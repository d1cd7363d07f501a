// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (type only; nothing is serialised through it).
package com.mojang.serialization;

public interface Codec<A> {}
