// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.RawAnimation (a list of named stages).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    /**
     * The loop type is a plain string here, whereas GeckoLib's stages hold an Animation.LoopType.
     */
    public record Stage(String animationName, String loopType) { }
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() { }
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenLoop(String animationName) { stages.add(new Stage(animationName, "loop")); return this; }
    @Override public String toString() { return stages.toString(); }
}
