// The stand-in host: plays Minecraft and the mod loader around the mod. It loads the mod through its
// loader's own entry, joins one player to the integrated server and reads the player's actions from
// standard input, one a line, each followed by a game tick. Usage: Host <game folder>
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Host {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final ServerPlayer player = new ServerPlayer();
    private final Hooks hooks;

    /**
     * What the loader calls at each moment of the game.
     */
    private record Hooks(Runnable clientTick, Runnable joined, Runnable left, Runnable serverTick,
            Consumer<ServerPlayer> disconnected, Consumer<GuiGraphics> hotbarDrawn) {
    }

    private Host(File gameDirectory) throws Exception {
        minecraft = new Minecraft(gameDirectory);
        server = minecraft.getSingleplayerServer();
        if (ClassLoader.getSystemResource("fabric.mod.json") != null) hooks = loadFabric();
        else if (ClassLoader.getSystemResource("META-INF/neoforge.mods.toml") != null) hooks = loadNeoForge();
        else hooks = loadForge();
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(new File(args[0]));
        host.join();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                for (int ticks = host.run(line.trim().split("\\s+")); ticks > 0; ticks--) host.tick();
            } catch (RuntimeException exception) {
                System.out.println("error: " + exception.getMessage());
            }
        }
    }

    /**
     * Carries out one command and returns how many ticks follow it.
     */
    private int run(String[] words) {
        Inventory inventory = player.getInventory();
        switch (words[0]) {
            case "press" -> minecraft.keyMappings.stream().filter(mapping -> mapping.getName().equals(words[1])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no key mapping " + words[1] + " is registered")).click();
            case "select" -> inventory.selected = Objects.checkIndex(Integer.parseInt(words[1]) - 1, 9);
            case "pickup" -> {
                ItemStack stack = stack(words[1], words[2]);
                inventory.add(stack);
                if (!stack.isEmpty()) System.out.println("left on the ground: " + stack);
            }
            case "place" -> {
                ItemStack stack = stack(words[2], words[3]);
                int count = stack.getCount();
                new Slot(inventory, Integer.parseInt(words[1]) - 1).safeInsert(stack);
                System.out.println(stack.getCount() < count ? "placed" : "refused");
            }
            case "screen" -> minecraft.screen = words[1].equals("open") ? new Screen() : null;
            case "tick" -> {
                return Integer.parseInt(words[1]);
            }
            case "hud" -> {
                GuiGraphics graphics = new GuiGraphics();
                minecraft.gui.renderItemHotbar(graphics, null);
                hooks.hotbarDrawn().accept(graphics);
            }
            case "inv" -> {
                for (int slot = 0; slot < 36; slot++) {
                    if (!inventory.getItem(slot).isEmpty()) System.out.println("slot " + (slot + 1) + ": " + inventory.getItem(slot));
                }
            }
            case "leave" -> {
                hooks.left().run();
                minecraft.player = null;
                server.getPlayerList().getPlayers().remove(player);
                hooks.disconnected().accept(player);
            }
            case "join" -> join();
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
        return 1;
    }

    private static ItemStack stack(String id, String count) {
        var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return new ItemStack(item, Integer.parseInt(count));
    }

    private void join() {
        server.getPlayerList().getPlayers().add(player);
        minecraft.player = player;
        hooks.joined().run();
    }

    /**
     * The client's tick, then the server handles what the client sent, then the server's tick.
     */
    private void tick() {
        // All three steps run on this one thread in turn, whereas Minecraft's integrated server
        // ticks on a thread of its own.
        hooks.clientTick().run();
        server.runAllTasks();
        hooks.serverTick().run();
    }

    private Hooks loadFabric() throws Exception {
        JsonObject mod = JsonParser.parseString(Files.readString(resource("fabric.mod.json"))).getAsJsonObject();
        Language.getInstance().load(mod.get("id").getAsString());
        // Each entrypoint must be a plain class name here, and both the main and client arrays
        // must be present; Fabric also accepts objects naming an adapter and a value, and treats a
        // missing array as empty.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        // Only the end-of-tick events fire, so START_CLIENT_TICK and START_SERVER_TICK listeners
        // never run. JOIN gets null for the handler and packet sender that Fabric passes, and the
        // hotbar hook does nothing.
        return new Hooks(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft),
                () -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, minecraft),
                () -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, minecraft),
                () -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server),
                left -> ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(left), server),
                graphics -> {});
    }

    /**
     * Each @EventBusSubscriber method goes to the mod bus or the game bus, as its event belongs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Hooks loadNeoForge() throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus game = NeoForge.EVENT_BUS;
        for (Class<?> type : modClasses("META-INF/neoforge.mods.toml")) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            for (Method method : subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT) ? type.getMethods() : new Method[0]) {
                if (method.isAnnotationPresent(SubscribeEvent.class)) {
                    Class event = method.getParameterTypes()[0];
                    (IModBusEvent.class.isAssignableFrom(event) ? modBus : game).addListener(event, posted -> invoke(method, posted));
                }
            }
            if (type.isAnnotationPresent(Mod.class)) {
                Constructor<?> constructor = type.getConstructors()[0];
                Language.getInstance().load(type.getAnnotation(Mod.class).value());
                // Every parameter that is not Dist receives the mod bus, so a constructor asking
                // for a ModContainer, which NeoForge supplies, gets the wrong object.
                constructor.newInstance(Stream.of(constructor.getParameterTypes()).map(parameter -> parameter == Dist.class ? Dist.CLIENT : modBus).toArray());
            }
        }
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // Only the Post tick events are posted; NeoForge also posts ClientTickEvent.Pre and
        // ServerTickEvent.Pre before each tick.
        return new Hooks(() -> game.post(new ClientTickEvent.Post()), () -> game.post(new ClientPlayerNetworkEvent.LoggingIn()),
                () -> game.post(new ClientPlayerNetworkEvent.LoggingOut()), () -> game.post(new ServerTickEvent.Post(server)),
                left -> game.post(new PlayerEvent.PlayerLoggedOutEvent(left)),
                graphics -> game.post(new RenderGuiLayerEvent.Post(VanillaGuiLayers.HOTBAR, graphics)));
    }

    private Hooks loadForge() throws Exception {
        EventBus modBus = new EventBus();
        EventBus game = new EventBus();
        for (Class<?> type : modClasses("META-INF/mods.toml")) {
            var subscriber = type.getAnnotation(net.minecraftforge.fml.common.Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(net.minecraftforge.api.distmarker.Dist.CLIENT)) {
                (subscriber.bus() == net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.MOD ? modBus : game).register(type);
            }
            if (type.isAnnotationPresent(net.minecraftforge.fml.common.Mod.class)) {
                Language.getInstance().load(type.getAnnotation(net.minecraftforge.fml.common.Mod.class).value());
                type.getConstructor().newInstance();
            }
        }
        modBus.post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent());
        return new Hooks(() -> {
            game.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            game.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }, () -> game.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingIn()),
                () -> game.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut()), () -> {
            game.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            game.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }, left -> game.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(left)),
                graphics -> game.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.HOTBAR.type(), graphics)));
    }

    private static Path resource(String name) throws Exception {
        return Path.of(ClassLoader.getSystemResource(name).toURI());
    }

    /**
     * Every class beside the loader's META-INF metadata file, as the loader scans the mod.
     */
    private static List<Class<?>> modClasses(String metadata) throws Exception {
        Path root = resource(metadata).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ClassLoader.getSystemClassLoader()));
            }
        }
        return classes;
    }

    private static void invoke(Method listener, Object event) {
        try {
            listener.invoke(null, event);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
