// Stand-in for Minecraft 1.20.1 (not the real game): the launcher that plays the game's part for the mod.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Loads the mod as Forge does, starts a world with the operator Dev in it, and reads typed lines:
 * /command, tick [n], time t, weather clear|rain, look x y z, dimension overworld|the_end, config,
 * press n, quit. Singleplayer by default; with --multiplayer the client has no singleplayer server.
 */
public class Main {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Consumer<String> output = line -> {
        System.out.println(line);
        System.out.flush();
    };

    private final Path gameDir;
    private final boolean multiplayer;
    private MinecraftServer server;
    private Minecraft client;
    private ServerPlayer player;

    private Main(Path gameDir, boolean multiplayer) {
        this.gameDir = gameDir;
        this.multiplayer = multiplayer;
    }

    /**
     * Reads typed lines from standard input until quit or end of input, then saves the world;
     * Minecraft's launcher instead parses its options and runs a windowed game loop.
     */
    public static void main(String[] args) throws IOException {
        // Defaults to a run folder, where Minecraft's launcher defaults the game directory to the
        // working directory.
        Path gameDir = Path.of("run");
        boolean multiplayer = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--multiplayer")) multiplayer = true;
            else if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
        }
        Main game = start(gameDir, multiplayer);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!game.input(line)) break;
        }
        game.quit();
    }

    public static void print(String line) {
        output.accept(line);
    }

    public static void setOutput(Consumer<String> sink) {
        output = sink;
    }

    public static Main start(Path gameDir, boolean multiplayer) {
        Main game = new Main(gameDir, multiplayer);
        game.load();
        return game;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    private void load() {
        FMLPaths.loadAbsolutePaths(gameDir);
        ((EventBus) MinecraftForge.EVENT_BUS).shutdown();
        String modId = readModId();
        Language.getInstance().load(modId);
        EventBus modBus = new EventBus();
        new FMLJavaModLoadingContext(modBus);
        try {
            findModClass(modId).getConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("No se pudo construir el mod " + modId, exception);
        }
        modBus.post(new RegisterEvent(Registries.f_256890_, BuiltInRegistries.f_257034_));

        server = new MinecraftServer(gameDir.resolve("world"));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        client = new Minecraft(multiplayer ? null : server);
        modBus.post(new RegisterParticleProvidersEvent(client.f_91061_));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));

        ServerLevel overworld = server.m_129783_();
        player = new ServerPlayer(overworld, "Dev", UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)));
        player.m_6034_(0.0D, 64.0D, 0.0D);
        overworld.m_6907_().add(player);
        client.connectedPlayer = player;
        client.f_91074_ = new Player(null, "Dev", player.m_20148_());
        client.f_91074_.m_6034_(0.0D, 64.0D, 0.0D);
        joinClientLevel(overworld.m_46472_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Handles one typed line; false once the game should quit.
     */
    public boolean input(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "quit" -> {
                    return false;
                }
                // The world advances only when ticks are typed, whereas the real game ticks its
                // server and client by itself, twenty times a second.
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "time" -> server.m_129783_().m_8615_(Long.parseLong(words[1]));
                case "weather" -> server.m_129783_().setRaining(words[1].equals("rain"));
                case "look" -> {
                    Vec3 look = new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    player.setLook(look);
                    client.f_91074_.setLook(look);
                }
                case "dimension" -> changeDimension(words[1].equals("the_end") ? Level.f_46430_ : Level.f_46428_);
                case "config" -> {
                    ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                            .ifPresentOrElse(factory -> client.m_91152_(factory.screenFunction().apply(client, null)),
                                    () -> print("[error] El mod no tiene pantalla de configuracion"));
                    printScreen();
                }
                case "press" -> press(Integer.parseInt(words[1]));
                default -> {
                    if (line.trim().startsWith("/")) runCommand(line.trim().substring(1));
                    else print("[error] Orden desconocida: " + line.trim());
                }
            }
        } catch (RuntimeException exception) {
            if (!(exception instanceof NumberFormatException || exception instanceof IndexOutOfBoundsException)) throw exception;
            print("[error] Orden mal formada: " + line.trim());
        }
        return true;
    }

    public void quit() {
        server.saveAll();
    }

    private void runCommand(String command) {
        try {
            server.getDispatcher().execute(command, new CommandSourceStack(player, 4));
        } catch (CommandSyntaxException exception) {
            print("[error] " + exception.getMessage());
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            // Copies the server level's time and weather straight into the client level each tick,
            // where Minecraft sends them to the client in packets.
            client.f_91073_.syncTime(player.m_9236_());
            client.m_91398_();
        }
    }

    private void changeDimension(ResourceKey<Level> dimension) {
        ServerLevel target = server.m_129880_(dimension);
        if (player.m_9236_() == target) return;
        ((ServerLevel) player.m_9236_()).m_6907_().remove(player);
        target.m_6907_().add(player);
        player.setLevel(target);
        joinClientLevel(dimension);
    }

    private void joinClientLevel(ResourceKey<Level> dimension) {
        ClientLevel level = new ClientLevel(client, dimension);
        level.syncTime(player.m_9236_());
        level.m_6907_().add(client.f_91074_);
        client.f_91074_.setLevel(level);
        client.f_91073_ = level;
        client.f_91061_.clear();
    }

    private void press(int index) {
        if (client.f_91080_ == null) {
            print("[error] No hay pantalla abierta");
            return;
        }
        List<AbstractWidget> widgets = client.f_91080_.m_6702_();
        AbstractWidget widget = widgets.get(index);
        if (widget.f_93623_) widget.m_5691_();
        printScreen();
    }

    private void printScreen() {
        if (client.f_91080_ != null) client.f_91080_.m_88315_(new GuiGraphics(), 0, 0, 0.0F);
    }

    private static String readModId() {
        // Takes the first modId match of a regular expression instead of parsing the TOML as Forge
        // does, so only the first mod declared is loaded.
        try (InputStream stream = Main.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (stream == null) throw new IllegalStateException("Falta META-INF/mods.toml");
            Matcher matcher = MOD_ID.matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) throw new IllegalStateException("mods.toml sin modId");
            return matcher.group(1);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Looks through the class folders on the classpath for the class marked @Mod(modId).
     */
    private static Class<?> findModClass(String modId) {
        try {
            Enumeration<URL> roots = Main.class.getClassLoader().getResources("");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only file folders are searched, so a mod packed in a jar is not found, while
                // Forge also scans mod jars for @Mod classes.
                if (!root.getProtocol().equals("file")) continue;
                Path folder = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader());
                        Mod mod = type.getAnnotation(Mod.class);
                        if (mod != null && mod.value().equals(modId)) return type;
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException exception) {
            throw new IllegalStateException("No se encontro la clase del mod " + modId, exception);
        }
        throw new IllegalStateException("Ninguna clase lleva @Mod(\"" + modId + "\")");
    }
}
