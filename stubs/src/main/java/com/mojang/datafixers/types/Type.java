// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type (type only; the mod passes null).
package com.mojang.datafixers.types;

public abstract class Type<A> {}
