// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestServer: loads the mod, runs every GameTest, one at a time in a fresh server.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

public class GameTestServer {
    public static void main(String[] args) {
        ModLoader.loadMods();
        MinecraftServer discovery = new MinecraftServer();
        ModLoader.startServer(discovery); // generators read the reloaded data
        List<TestFunction> tests = collect();
        discovery.m_7570_(false);
        int passed = 0, failed = 0;
        for (TestFunction test : tests) {
            Throwable error = run(test);
            if (error == null) passed++;
            else { failed++; System.out.println("FAIL " + test.getTestName() + ": " + describe(error)); }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        // Optional tests (required false) count as failures here too, while vanilla's exit status
        // depends only on failed required tests.
        System.exit(failed == 0 ? 0 : 1);
    }

    /** Static @GameTest methods and the tests of @GameTestGenerator methods of every @GameTestHolder class in the mod. */
    @SuppressWarnings("unchecked")
    static List<TestFunction> collect() {
        List<TestFunction> tests = new ArrayList<>();
        for (Class<?> c : ModLoader.modClasses()) {
            GameTestHolder holder = c.getAnnotation(GameTestHolder.class);
            if (holder == null) continue;
            Method[] methods = c.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method m : methods) {
                if (!Modifier.isStatic(m.getModifiers())) continue;
                GameTest g = m.getAnnotation(GameTest.class);
                if (g != null) {
                    String cls = c.getSimpleName().toLowerCase(Locale.ROOT), name = cls + "." + m.getName().toLowerCase(Locale.ROOT);
                    PrefixGameTestTemplate prefix = m.isAnnotationPresent(PrefixGameTestTemplate.class) ? m.getAnnotation(PrefixGameTestTemplate.class) : c.getAnnotation(PrefixGameTestTemplate.class);
                    String template = g.template().isEmpty() ? name : (prefix == null || prefix.value() ? cls + "." : "") + g.template();
                    tests.add(new TestFunction(g.batch(), name, holder.value() + ":" + template, g.timeoutTicks(), g.setupTicks(), g.required(), h -> invoke(m, h)));
                } else if (m.isAnnotationPresent(GameTestGenerator.class)) tests.addAll((Collection<TestFunction>) invoke(m));
            }
        }
        return tests;
    }

    /** One test in its own server and level: template at the origin, setup ticks, then ticked until it succeeds, fails or times out. */
    static Throwable run(TestFunction test) {
        MinecraftServer server = new MinecraftServer();
        try {
            ModLoader.startServer(server);
            ServerLevel level = server.m_129783_();
            BlockPos origin = level.m_220360_();
            ResourceLocation id = ResourceLocation.m_135820_(test.getStructureName());
            Optional<StructureTemplate> template = id == null ? Optional.empty() : server.m_236738_().m_230407_(id);
            if (template.isEmpty()) return new GameTestAssertException("Missing test structure: " + test.getStructureName());
            // The template is always placed unrotated, since rotationSteps on the GameTest
            // annotation is never read; vanilla rotates it by that value.
            template.get().m_230328_(level, origin, origin, new StructurePlaceSettings(), level.f_46441_, 2);
            for (long i = 0; i < test.getSetupTicks(); i++) server.m_5705_(() -> true);
            GameTestHelper helper = new GameTestHelper(level, origin, test.getMaxTicks());
            helper.start(test::run);
            while (!helper.isDone()) {
                try { server.m_5705_(() -> true); } catch (Throwable t) { helper.fail(t); break; }
                helper.tick();
            }
            return helper.getError();
        } catch (Throwable t) {
            return t;
        } finally {
            server.m_7570_(false);
        }
    }

    private static Object invoke(Method m, Object... args) {
        try { m.setAccessible(true); return m.invoke(null, args); }
        catch (InvocationTargetException e) { throw GameTestServer.<RuntimeException>sneaky(e.getCause()); }
        catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
    @SuppressWarnings("unchecked") private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }

    private static String describe(Throwable t) {
        if (t instanceof GameTestAssertException) return t.getMessage();
        StackTraceElement[] at = t.getStackTrace();
        return t + (at.length > 0 ? " at " + at[0] : "");
    }
}
