/*
 * Client store for skins and capes: PNG files keyed by UUID in the mod's config folder, plus maps
 * from UUID to the identifier of the texture registered for it. Bytes arrive from a local file
 * pick (saveSkin), from server broadcasts (saveSkinData or saveCapeData, then the matching
 * register method) or from the saved file on join (registerTexture). Each registration is queued
 * onto the client thread, where the image is decoded, registered with the texture manager,
 * recorded in the map, and the player's list entry cache is cleared. getSkinId and getCapeId
 * return null until that queued task has run.
 */
package net.allelor.my_skin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.allelor.my_skin.mixin.PlayerListEntryAccessor;

public class SkinConfig {
    /**
     * Resolved once, when the class is loaded.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve(MySkin.MOD_ID);

    /**
     * Entries are added only inside the queued registration task and are never removed.
     */
    private static final Map<UUID, class_2960> registeredSkins = new HashMap<>();

    public static Path getSkinFilePath(UUID uuid) {
        return CONFIG_DIR.resolve(uuid + ".png");
    }

    public static boolean hasSkin(UUID uuid) {
        return Files.exists(getSkinFilePath(uuid));
    }

    public static class_2960 getSkinId(UUID uuid) {
        return registeredSkins.get(uuid);
    }

    public static boolean isRegistered(UUID uuid) {
        return registeredSkins.containsKey(uuid);
    }

    public static void saveSkin(Path source) throws IOException {
        class_310 client = class_310.method_1551();
        // With no local player there is no UUID to file the skin under, so the copy is skipped
        // without any error.
        if (client.field_1724 == null) return;
        UUID uuid = client.field_1724.method_5667();

        Files.createDirectories(CONFIG_DIR);
        // REPLACE_EXISTING lets a second pick overwrite the first; without it, Files.copy throws
        // FileAlreadyExistsException when the target already exists.
        Files.copy(source, getSkinFilePath(uuid), StandardCopyOption.REPLACE_EXISTING);

        registerTexture(uuid);
    }

    public static void saveSkinData(UUID uuid, byte[] data) throws IOException {
        Files.createDirectories(CONFIG_DIR);
        Files.write(getSkinFilePath(uuid), data);
    }

    public static void registerTexture(UUID uuid) {
        // A missing file returns quietly, while read errors are logged and not thrown to the
        // caller.
        if (!hasSkin(uuid)) return;
        try (InputStream is = Files.newInputStream(getSkinFilePath(uuid))) {
            registerTextureForUuid(uuid, is.readAllBytes());
        } catch (IOException e) {
            MySkin.LOGGER.error("Failed to register texture for {}", uuid, e);
        }
    }

    public static void registerTextureForUuid(UUID uuid, byte[] data) {
        class_310 client = class_310.method_1551();
        // The identifier depends only on the UUID, so every new skin from one player reuses the
        // same identifier.
        class_2960 skinId = MySkin.id("skin/" + uuid);
        client.execute(() -> {
            try (InputStream is = new ByteArrayInputStream(data)) {
                // If decoding throws an IOException, the lines after it do not run, so the map and
                // the texture manager keep their previous state.
                class_1011 image = class_1011.method_4309(is);
                class_1043 texture = new class_1043(() -> "my-skin:skin/" + uuid, image);
                client.method_1531().method_4616(skinId, texture);
                // The put happens after registration, so getSkinId never returns an identifier
                // whose texture has not been registered.
                registeredSkins.put(uuid, skinId);
                MySkin.LOGGER.info("Registered skin texture for {}", uuid);

                // 强制重新加载玩家皮肤显示
                if (client.field_1724 != null && client.field_1724.field_3944 != null) {
                    class_640 entry = client.field_1724.field_3944.method_2871(uuid);
                    MySkin.LOGGER.info("Resetting cache for {}, entry found: {}", uuid, entry != null);
                    if (entry != null) {
                        ((PlayerListEntryAccessor) entry).setTexturesSupplier(null);
                    }

                }
            } catch (IOException e) {
                MySkin.LOGGER.error("Failed to register texture for {}", uuid, e);
            }
        });
    }

    /**
     * Mirrors registeredSkins for capes and is filled the same way.
     */
    private static final Map<UUID, class_2960> registeredCapes = new HashMap<>();

    public static Path getCapeFilePath(UUID uuid) {
        return CONFIG_DIR.resolve(uuid + "_cape.png");
    }

    public static boolean hasCape(UUID uuid) {
        return Files.exists(getCapeFilePath(uuid));
    }

    public static class_2960 getCapeId(UUID uuid) {
        return registeredCapes.get(uuid);
    }

    public static boolean isCapeRegistered(UUID uuid) {
        return registeredCapes.containsKey(uuid);
    }

    public static void saveCapeData(UUID uuid, byte[] data) throws IOException {
        Files.createDirectories(CONFIG_DIR);
        Files.write(getCapeFilePath(uuid), data);
    }

    /**
     * Works the same way as registerTextureForUuid, under "cape/<uuid>" and without the
     * cache-reset log line.
     */
    public static void registerCapeForUuid(UUID uuid, byte[] data) {
        class_310 client = class_310.method_1551();
        class_2960 capeId = MySkin.id("cape/" + uuid);
        client.execute(() -> {
            try (InputStream is = new ByteArrayInputStream(data)) {
                class_1011 image = class_1011.method_4309(is);
                class_1043 texture = new class_1043(() -> "my-skin:cape/" + uuid, image);
                client.method_1531().method_4616(capeId, texture);
                registeredCapes.put(uuid, capeId);
                MySkin.LOGGER.info("Registered cape texture for {}", uuid);

                // 强制重新加载玩家披风显示
                if(client.field_1724 != null && client.field_1724.field_3944 != null) {
                    class_640 entry = client.field_1724.field_3944.method_2871(uuid);
                    if (entry != null) {
                        ((PlayerListEntryAccessor) entry).setTexturesSupplier(null);
                    }
                }
            } catch (IOException e) {
                MySkin.LOGGER.error("Failed to register cape for {}", uuid, e);
            }
        });
    }
}
