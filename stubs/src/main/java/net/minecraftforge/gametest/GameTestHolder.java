// Stand-in for Forge's net.minecraftforge.gametest.GameTestHolder (marks a class of GameTests for a namespace).
package net.minecraftforge.gametest;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface GameTestHolder { String value() default "minecraft"; }
