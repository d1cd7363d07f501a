/*
 * Registers the developer `/pritetra` command tree and turns each subcommand into a `DevAction`
 * plus a text argument for `DevActionService.execute`, run against the executing player. The
 * `requires` check on the root node gates every subcommand at once. Two helpers build repeated
 * shapes: `select` makes a node that takes an enum name with suggestions, and `number` makes a
 * node that takes a bounded double. The only subcommand that skips `DevActionService` is plain
 * `breakthrough`, which calls `BreakthroughService.start` directly. Each executor returns 1 when
 * the call reports success and 0 otherwise.
 */
package dev.pritetra.devtools;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.pritetra.beast.core.BeastCoreData;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.mana.ManaPool;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.progression.BreakthroughService;
import dev.pritetra.player.race.Race;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra")
public final class PRITETRACommands {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // In Brigadier, a `requires` predicate on the root node hides and blocks all its children.
        // So the whole tree is usable only while developer mode is on and the source passes
        // `m_6761_` at the configured permission level.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("pritetra")
                .requires(source -> PRITETRAConfig.DEVELOPER_MODE.get()
                        && source.m_6761_(PRITETRAConfig.DEV_PERMISSION_LEVEL.get()));

        // The greedy string takes the rest of the input unchanged, spaces included. These strings
        // match the action names and `name:value` form that `StageSixDevTools.execute` splits at
        // the first colon.
        root.then(Commands.m_82127_("runes").then(Commands.m_82129_("action", StringArgumentType.greedyString())
                .executes(ctx -> action(ctx.getSource(), DevAction.STAGE_SIX,
                        StringArgumentType.getString(ctx, "action")))));
        // The trailing colon yields an empty value under that split, so `power:` is read as action
        // `power` with value "".
        root.then(Commands.m_82127_("power").executes(ctx -> action(ctx.getSource(),
                DevAction.STAGE_SIX, "power:")));
        LiteralArgumentBuilder<CommandSourceStack> vault = Commands.m_82127_("vault");
        // Each iteration's `name` is captured by its own lambda, so `vault spawn` sends
        // `vault_spawn:`. That string gives rotation 0 in `StageSixDevTools`.
        for (String name : new String[]{"spawn", "locate", "tp"}) {
            vault.then(Commands.m_82127_(name).executes(ctx -> action(ctx.getSource(),
                    DevAction.STAGE_SIX, "vault_" + name + ":")));
        }
        root.then(vault);

        root.then(Commands.m_82127_("dev").then(Commands.m_82129_("action", StringArgumentType.greedyString())
                .executes(ctx -> action(ctx.getSource(), DevAction.STAGE_FIVE,
                        StringArgumentType.getString(ctx, "action")))));
        root.then(Commands.m_82127_("data").executes(ctx -> action(ctx.getSource(), DevAction.PRINT, "")));
        root.then(Commands.m_82127_("heal").executes(ctx -> action(ctx.getSource(), DevAction.HEAL, "")));
        root.then(Commands.m_82127_("sync").executes(ctx -> action(ctx.getSource(), DevAction.SYNC, "")));

        // `select` suggests lower-cased enum names, but `word()` still accepts any unquoted word.
        // The typed text reaches `action` exactly as entered, and suggestions are only hints.
        root.then(select("race", DevAction.SET_RACE, Race.values()));
        root.then(select("class", DevAction.SET_CLASS, ClassPath.values()));
        root.then(select("core", DevAction.SET_CORE, CoreStage.values()));
        root.then(Commands.m_82127_("element")
                .then(select("primary", DevAction.SET_PRIMARY_ELEMENT, Element.values()))
                .then(select("secondary", DevAction.SET_SECONDARY_ELEMENT, Element.values())));
        root.then(Commands.m_82127_("mana")
                .then(Commands.m_82127_("refill").executes(ctx -> action(ctx.getSource(), DevAction.REFILL_MANA, "")))
                .then(number("set", DevAction.SET_MANA, ManaPool.LIMIT)));
        // The same range check applies here with a fixed maximum of 100, shared with `corepurity`
        // on the next line.
        root.then(number("coreprogress", DevAction.SET_CORE_PROGRESS, 100));
        root.then(number("corepurity", DevAction.SET_CORE_PURITY, 100));
        // Without `force`, the attempt goes straight to `BreakthroughService.start`, and its
        // boolean becomes the 1/0 result. With `force`, it goes through `DevActionService` as
        // `FORCE_BREAKTHROUGH` instead.
        root.then(Commands.m_82127_("breakthrough")
                .executes(ctx -> BreakthroughService.start(ctx.getSource().m_81375_()) ? 1 : 0)
                .then(Commands.m_82127_("force").executes(ctx -> action(ctx.getSource(),
                        DevAction.FORCE_BREAKTHROUGH, ""))));
        root.then(Commands.m_82127_("meditate")
                .then(Commands.m_82127_("start").executes(ctx -> action(ctx.getSource(), DevAction.MEDITATE_START, "")))
                .then(Commands.m_82127_("stop").executes(ctx -> action(ctx.getSource(), DevAction.MEDITATE_STOP, ""))));
        root.then(Commands.m_82127_("creator")
                .then(Commands.m_82127_("reset").executes(ctx -> action(ctx.getSource(),
                        DevAction.RESET_CHARACTER, "")))
                .then(Commands.m_82127_("open").executes(ctx -> action(ctx.getSource(),
                        DevAction.REOPEN_CREATOR, ""))));
        root.then(Commands.m_82127_("abilities")
                .then(Commands.m_82127_("unlock").executes(ctx -> action(ctx.getSource(),
                        DevAction.UNLOCK_ABILITIES, "")))
                .then(Commands.m_82127_("clear").executes(ctx -> action(ctx.getSource(),
                        DevAction.CLEAR_ABILITIES, "")))
                .then(Commands.m_82127_("resetcooldowns").executes(ctx -> action(ctx.getSource(),
                        DevAction.RESET_COOLDOWNS, ""))));
        root.then(Commands.m_82127_("infinitemana").executes(ctx -> action(ctx.getSource(),
                DevAction.INFINITE_MANA, "")));

        LiteralArgumentBuilder<CommandSourceStack> beastCore = Commands.m_82127_("beastcore");
        // One literal is added per quality, named by its lower-cased constant, so a quality `X`
        // gives `beastcore x` mapped to `GIVE_CORE_X`. Every `Quality` constant needs a matching
        // `GIVE_CORE_` constant in `DevAction`, or `valueOf` throws while commands are being
        // registered.
        for (BeastCoreData.Quality quality : BeastCoreData.Quality.values()) {
            DevAction action = DevAction.valueOf("GIVE_CORE_" + quality.name());
            beastCore.then(Commands.m_82127_(quality.name().toLowerCase(Locale.ROOT))
                    .executes(ctx -> action(ctx.getSource(), action, "")));
        }
        root.then(beastCore);

        event.getDispatcher().register(root);
    }

    /**
     * The `values` array is only read for suggestions; it never limits what is accepted.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> select(String name, DevAction action,
                                                                      Enum<?>[] values) {
        return Commands.m_82127_(name).then(Commands.m_82129_("value", StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82981_(
                        Arrays.stream(values).map(value -> value.name().toLowerCase(Locale.ROOT)), builder))
                .executes(ctx -> action(ctx.getSource(), action,
                        StringArgumentType.getString(ctx, "value"))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> number(String name, DevAction action, double max) {
        return Commands.m_82127_(name).then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0, max))
                .executes(ctx -> action(ctx.getSource(), action,
                        Double.toString(DoubleArgumentType.getDouble(ctx, "amount")))));
    }

    /**
     * The service's boolean is converted to Brigadier's integer result: 1 on success, 0 on
     * failure.
     */
    private static int action(CommandSourceStack source, DevAction action, String argument)
            throws CommandSyntaxException {
        return DevActionService.execute(source.m_81375_(), action, argument) ? 1 : 0;
    }
}
