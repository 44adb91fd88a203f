/*
 * Keeps uploaded skin and cape PNG bytes as files named by player UUID in the mod's folder under
 * the Fabric config directory: "<uuid>.png" for skins and "<uuid>_cape.png" for capes. Saving
 * creates the folder first and overwrites an existing file. Loading throws IOException when the
 * file is missing, so callers check hasSkin or hasCape first.
 */
package net.allelor.my_skin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

public class ServerSkinStorage {
    private static Path getCapeFile(MinecraftServer server, UUID uuid) {
        return getDir(server).resolve(uuid + "_cape.png");
    }

    public static boolean hasCape(MinecraftServer server, UUID uuid) {
        return Files.exists(getCapeFile(server, uuid));
    }

    public static void saveCape(MinecraftServer server, UUID uuid, byte[] data) throws IOException {
        Files.createDirectories(getDir(server));
        Files.write(getCapeFile(server, uuid), data);
    }

    public static byte[] loadCape(MinecraftServer server, UUID uuid) throws IOException {
        return Files.readAllBytes(getCapeFile(server, uuid));
    }

    private static Path getDir(MinecraftServer server) {
        // This is the same folder as SkinConfig's CONFIG_DIR, so when client and server run in one
        // game they read and write the same files.
        return FabricLoader.getInstance().getConfigDir().resolve(MySkin.MOD_ID);
    }

    private static Path getSkinFile(MinecraftServer server, UUID uuid) {
        return getDir(server).resolve(uuid + ".png");
    }

    public static boolean hasSkin(MinecraftServer server, UUID uuid) {
        return Files.exists(getSkinFile(server, uuid));
    }

    public static void saveSkin(MinecraftServer server, UUID uuid, byte[] data) throws IOException {
        Files.createDirectories(getDir(server));
        Files.write(getSkinFile(server, uuid), data);
    }

    public static byte[] loadSkin(MinecraftServer server, UUID uuid) throws IOException {
        return Files.readAllBytes(getSkinFile(server, uuid));
    }
}
