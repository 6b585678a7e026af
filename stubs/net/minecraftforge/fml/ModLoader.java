// Stand-in for Forge's mod loading, not Forge: finds, constructs and sets up the mods in the class folders
// on the classpath.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {

    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private static boolean loaded;

    /** Loads every mod named in a mods.toml on the classpath; a second call does nothing. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                List<Class<?>> classes = scan(Path.of(toml.toURI()).getParent().getParent(), loader);
                for (String id : readModIds(toml)) {
                    loadMod(id, classes);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load mods", e);
        }
    }

    private static void loadMod(String id, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        Class<?> modClass = classes.stream()
            .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No class annotated @Mod(\"" + id + "\")"));
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber left at the default empty modid is never registered here, whereas Forge
            // falls back to the mod's own id.
            if (sub != null && sub.modid().equals(id)) MinecraftForge.EVENT_BUS.register(c);
        }
        // Posts RegisterEvent for the item registry only, while Forge posts one per registry.
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    /** The modId of each [[mods]] entry. */
    private static List<String> readModIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            boolean inMods = false;
            // Reads lines rather than parsing TOML, so only a double-quoted modId on its own line
            // inside a [[mods]] table is found, where Forge accepts any valid TOML.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                if (line.trim().startsWith("[")) inMods = line.trim().equals("[[mods]]");
                Matcher m = MOD_ID.matcher(line);
                if (inMods && m.find()) ids.add(m.group(1));
            }
        }
        return ids;
    }

    /** The classes under the folder, loaded without being initialised; one that cannot load is skipped. */
    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(path).toString().replace(".class", "").replace('/', '.');
                try {
                    Class<?> c = Class.forName(name, false, loader);
                    c.getAnnotations();
                    classes.add(c);
                } catch (Throwable e) {
                    // like Forge's scan, a class that cannot be loaded is not a mod class
                }
            }
        }
        return classes;
    }
}
