/*
 * Client side of the relay: it applies what the server broadcasts and re-uploads the local
 * player's saved files on joining. Model updates go into SkinModelState, while skin and cape bytes
 * are written by SkinConfig and turned into textures. After an update the player's list entry has
 * its textures supplier set to null, so its textures are computed again.
 */
package net.allelor.my_skin;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_7920;
import net.allelor.my_skin.mixin.PlayerListEntryAccessor;
import net.allelor.my_skin.network.CapeDataPayload;
import net.allelor.my_skin.network.ModelDataPayload;
import net.allelor.my_skin.network.SkinDataPayload;
import net.allelor.my_skin.network.UploadCapePayload;
import net.allelor.my_skin.network.UploadSkinPayload;

public class MySkinClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // 注册网络接收处理逻辑
        ClientPlayNetworking.registerGlobalReceiver(ModelDataPayload.ID, (payload, context) -> {
            UUID uuid = payload.uuid();
            class_7920 model = payload.model();

            context.client().execute(() -> {
                // This also stores the local player's own choice when the server echoes it back.
                SkinModelState.setModel(uuid, model);

                // 在游戏线程中使缓存失效并强制重新加载纹理
                class_310 client = context.client();
                // If either is null, only the state map is updated and no list entry is reset.
                if (client.field_1724 != null && client.field_1724.field_3944 != null) {
                    // method_2871 returns null for a UUID with no entry; nothing is reset in that
                    // case, and the new model only shows once the entry's textures are computed
                    // again.
                    class_640 entry = client.field_1724.field_3944.method_2871(uuid);
                    if (entry != null) {
                        // 清空缓存以使 SkinTextures 重新计算
                        ((PlayerListEntryAccessor) entry).setTexturesSupplier(null);
                    }
                }
            });
        });

        // 玩家加入时重新上传已保存的皮肤和披风
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Without field_1724 there is no UUID to find saved files by, so nothing is uploaded.
            if (client.field_1724 == null) return;
            UUID uuid = client.field_1724.method_5667();

            // 重新上传皮肤
            if (SkinConfig.hasSkin(uuid)) {
                try {
                    byte[] data = Files.readAllBytes(SkinConfig.getSkinFilePath(uuid));
                    ClientPlayNetworking.send(new UploadSkinPayload(data));
                    // Registering locally shows the skin before the server's broadcast arrives;
                    // when the broadcast does arrive, the SkinDataPayload receiver saves and
                    // registers it again.
                    SkinConfig.registerTexture(uuid);
                } catch (IOException e) {
                    MySkin.LOGGER.error("Failed to send skin on join", e);
                }
            }

            // 重新上传披风
            if (SkinConfig.hasCape(uuid)) {
                try {
                    byte[] data = Files.readAllBytes(SkinConfig.getCapeFilePath(uuid));
                    ClientPlayNetworking.send(new UploadCapePayload(data));
                    // The cape is registered from the bytes already read, while the skin above is
                    // registered by reading its file again.
                    SkinConfig.registerCapeForUuid(uuid, data);
                } catch (IOException e) {
                    MySkin.LOGGER.error("Failed to send cape on join", e);
                }
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(CapeDataPayload.ID, (payload, context) -> {
            UUID uuid = payload.uuid();
            byte[] data = payload.data();
            context.client().execute(() -> {
                try {
                    // If saving throws, the catch skips registration, so a cape that is not on
                    // disk is never shown.
                    SkinConfig.saveCapeData(uuid, data);
                    SkinConfig.registerCapeForUuid(uuid, data);
                } catch (IOException e) {
                    MySkin.LOGGER.error("Failed to apply cape for {}", uuid, e);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SkinDataPayload.ID, (payload, context) -> {
            UUID uuid = payload.uuid();
            byte[] data = payload.data();
            context.client().execute(() -> {
                try {
                    // Writing under the sender's UUID means that, for the local player, the echoed
                    // bytes are the file that SkinConfig.hasSkin finds and re-uploads on the next
                    // join.
                    SkinConfig.saveSkinData(uuid, data);
                    SkinConfig.registerTextureForUuid(uuid, data);
                } catch (IOException e) {
                    MySkin.LOGGER.error("Failed to apply skin for {}", uuid, e);
                }
            });
        });
    }
}
