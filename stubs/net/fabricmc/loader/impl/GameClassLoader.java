/*
 * Stand-in for Fabric Loader's launcher (not served here). Installed as the JVM's system class loader
 * (-Djava.system.class.loader=...), it loads the game, Fabric API and mod classes itself and passes
 * each through the real Mixin library, with the mixin configs named in fabric.mod.json; the game calls
 * invokeEntrypoints when it starts.
 */
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class GameClassLoader extends ClassLoader {
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "com.mojang.", "net.fabricmc.fabric.",
            "net.allelor.", "org.spongepowered.asm.synthetic.");
    private static IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try {
                // Mixin gives the bytes of classes it makes itself, such as a mixin's renamed inner class.
                byte[] bytes = transformer().transformClassBytes(name, name, GameMixinService.readClass(name));
                if (bytes == null) throw new ClassNotFoundException(name);
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    private static synchronized IMixinTransformer transformer() throws IOException {
        if (transformer == null) {
            MixinBootstrap.init();
            for (JsonObject mod : mods()) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            GameMixinService.phases.accept(MixinEnvironment.Phase.INIT);
            GameMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
            transformer = ((GameMixinService) MixinService.getService()).createTransformer();
        }
        return transformer;
    }

    private static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new JsonParser().parse(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    /** Creates and calls every entrypoint of this kind ("main" or "client") that the mods name. */
    public static void invokeEntrypoints(String kind) throws ReflectiveOperationException, IOException {
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                Object entrypoint = Class.forName(name.getAsString(), true, ClassLoader.getSystemClassLoader())
                        .getDeclaredConstructor().newInstance();
                if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                else ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }
}
