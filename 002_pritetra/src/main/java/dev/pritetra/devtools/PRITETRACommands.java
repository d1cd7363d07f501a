package dev.pritetra.devtools;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.pritetra.beast.core.BeastCoreData;
import dev.pritetra.config.PRITETRAConfig;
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
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("pritetra")
                .requires(s -> PRITETRAConfig.DEVELOPER_MODE.get() && s.m_6761_(PRITETRAConfig.DEV_PERMISSION_LEVEL.get()));
        root.then(Commands.m_82127_("dev").then(Commands.m_82129_("action", StringArgumentType.greedyString())
                .executes(c -> action(c.getSource(), DevAction.STAGE_FIVE, StringArgumentType.getString(c, "action")))));
        root.then(Commands.m_82127_("data").executes(c -> action(c.getSource(), DevAction.PRINT, "")));
        root.then(Commands.m_82127_("heal").executes(c -> action(c.getSource(), DevAction.HEAL, "")));
        root.then(Commands.m_82127_("sync").executes(c -> action(c.getSource(), DevAction.SYNC, "")));
        root.then(select("race", DevAction.SET_RACE, Race.values()));
        root.then(select("class", DevAction.SET_CLASS, ClassPath.values()));
        root.then(select("core", DevAction.SET_CORE, CoreStage.values()));
        root.then(Commands.m_82127_("element").then(select("primary", DevAction.SET_PRIMARY_ELEMENT, Element.values()))
                .then(select("secondary", DevAction.SET_SECONDARY_ELEMENT, Element.values())));
        root.then(Commands.m_82127_("mana").then(Commands.m_82127_("refill").executes(c -> action(c.getSource(), DevAction.REFILL_MANA, "")))
                .then(number("set", DevAction.SET_MANA, 1e9)));
        root.then(number("coreprogress", DevAction.SET_CORE_PROGRESS, 100));
        root.then(number("corepurity", DevAction.SET_CORE_PURITY, 100));
        root.then(Commands.m_82127_("breakthrough").executes(c -> BreakthroughService.start(c.getSource().m_81375_()) ? 1 : 0)
                .then(Commands.m_82127_("force").executes(c -> action(c.getSource(), DevAction.FORCE_BREAKTHROUGH, ""))));
        root.then(Commands.m_82127_("meditate").then(Commands.m_82127_("start").executes(c -> action(c.getSource(), DevAction.MEDITATE_START, "")))
                .then(Commands.m_82127_("stop").executes(c -> action(c.getSource(), DevAction.MEDITATE_STOP, ""))));
        root.then(Commands.m_82127_("creator").then(Commands.m_82127_("reset").executes(c -> action(c.getSource(), DevAction.RESET_CHARACTER, "")))
                .then(Commands.m_82127_("open").executes(c -> action(c.getSource(), DevAction.REOPEN_CREATOR, ""))));
        root.then(Commands.m_82127_("abilities").then(Commands.m_82127_("unlock").executes(c -> action(c.getSource(), DevAction.UNLOCK_ABILITIES, "")))
                .then(Commands.m_82127_("clear").executes(c -> action(c.getSource(), DevAction.CLEAR_ABILITIES, "")))
                .then(Commands.m_82127_("resetcooldowns").executes(c -> action(c.getSource(), DevAction.RESET_COOLDOWNS, ""))));
        root.then(Commands.m_82127_("infinitemana").executes(c -> action(c.getSource(), DevAction.INFINITE_MANA, "")));
        LiteralArgumentBuilder<CommandSourceStack> beast = Commands.m_82127_("beastcore");
        for (BeastCoreData.Quality q : BeastCoreData.Quality.values()) {
            DevAction action = DevAction.valueOf("GIVE_CORE_" + q.name());
            beast.then(Commands.m_82127_(q.name().toLowerCase(Locale.ROOT)).executes(c -> action(c.getSource(), action, "")));
        }
        root.then(beast);
        event.getDispatcher().register(root);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> select(String name, DevAction action, Enum<?>[] values) {
        return Commands.m_82127_(name).then(Commands.m_82129_("value", StringArgumentType.word())
                .suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(
                        Arrays.stream(values).map(v -> v.name().toLowerCase(Locale.ROOT)), b))
                .executes(c -> action(c.getSource(), action, StringArgumentType.getString(c, "value"))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> number(String name, DevAction action, double max) {
        return Commands.m_82127_(name).then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0, max))
                .executes(c -> action(c.getSource(), action, Double.toString(DoubleArgumentType.getDouble(c, "amount")))));
    }

    private static int action(CommandSourceStack source, DevAction action, String value) throws CommandSyntaxException {
        return DevActionService.execute(source.m_81375_(), action, value) ? 1 : 0;
    }
}
