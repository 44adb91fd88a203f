/*
 * Server side that relays three kinds of per-player appearance data between clients: a model
 * choice, skin PNG bytes and cape PNG bytes. Each kind registers an upload payload and a data
 * payload. Each has a receiver that stores the upload and broadcasts it to every online player,
 * and a join handler that sends the newcomer what is stored for each player online at that moment.
 * Models are kept only in memory in models, while skins and capes are written to disk through
 * ServerSkinStorage and so survive a restart. The store-and-broadcast step is queued onto the
 * server thread with execute.
 */
package net.allelor.my_skin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7920;
import net.allelor.my_skin.network.CapeDataPayload;
import net.allelor.my_skin.network.ChangeModelPayload;
import net.allelor.my_skin.network.ModelDataPayload;
import net.allelor.my_skin.network.SkinDataPayload;
import net.allelor.my_skin.network.UploadCapePayload;
import net.allelor.my_skin.network.UploadSkinPayload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MySkin implements ModInitializer {
    public static final String MOD_ID = "my-skin";

    /**
     * Shared by the client classes and FileDialogUtil as well.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // The last model each player chose, so that players who join later get it too.
    private static final Map<UUID, class_7920> models = new HashMap<>();

    /**
     * SkinConfig uses this to name client textures, giving identifiers with namespace "my-skin"
     * and paths "skin/<uuid>" or "cape/<uuid>".
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Hello Fabric world!");

        // change model payload
        PayloadTypeRegistry.playC2S().register(ChangeModelPayload.ID, ChangeModelPayload.CODEC);
        // Both directions are registered in onInitialize, before any connection exists, so each
        // payload can be decoded and encoded once players join.
        PayloadTypeRegistry.playS2C().register(ModelDataPayload.ID, ModelDataPayload.CODEC);
        // Relays a model choice to every online player, including the sender, so every client
        // records it in SkinModelState. It is kept in models and sent again on join, as skins are.
        ServerPlayNetworking.registerGlobalReceiver(ChangeModelPayload.ID, ((payload, context) -> {
            class_3222 player = context.player();
            class_7920 model = payload.model();

            context.server().execute(() -> {
                // put replaces any earlier entry, so the join handler only ever sends a player's
                // latest choice.
                models.put(player.method_5667(), model);
                ModelDataPayload modelPayload = new ModelDataPayload(player.method_5667(), model);

                for (class_3222 online : context.server().method_3760().method_14571()) {
                    ServerPlayNetworking.send(online, modelPayload);
                }

                LOGGER.info("Model changed for {} to {}", player.method_5477().getString(), model);
            });
        }));

        // send the models of online players to the new player
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            for (class_3222 online : server.method_3760().method_14571()) {
                // A null here means that player has sent no model since the server started, so
                // nothing is sent for them and the new client keeps its own default.
                class_7920 model = models.get(online.method_5667());
                if (model != null) {
                    ServerPlayNetworking.send(handler.field_14140, new ModelDataPayload(online.method_5667(), model));
                }
            }
        });

        // upload skin payload
        PayloadTypeRegistry.playC2S().register(UploadSkinPayload.ID, UploadSkinPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SkinDataPayload.ID, SkinDataPayload.CODEC);

        // A separate JOIN handler from the model one; each registered handler runs on every join.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 newPlayer = handler.field_14140;
            // send everyone's skins to the new player
            for (class_3222 online : server.method_3760().method_14571()) {
                UUID uuid = online.method_5667();
                // hasSkin only checks that the file exists, so players who never uploaded are
                // skipped. A failed read for one player is logged and the loop goes on with the
                // others.
                if (ServerSkinStorage.hasSkin(server, uuid)) {
                    try {
                        byte[] data = ServerSkinStorage.loadSkin(server, uuid);
                        ServerPlayNetworking.send(newPlayer, new SkinDataPayload(uuid, data));
                    } catch (IOException e) {
                        LOGGER.error("Failed to send skin of {} to new player", uuid, e);
                    }
                }
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(UploadSkinPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            byte[] skinData = payload.data();

            // The limit is 1024 * 1024 = 1,048,576 bytes: an upload of exactly 1,048,576 bytes
            // passes, while 1,048,577 is dropped with a warning. A dropped upload is never queued,
            // stored or broadcast.
            if (skinData.length > 1024 * 1024) {
                LOGGER.warn("Player {} sent skin that is too large: {} bytes", player.method_5477().getString(), skinData.length);
                return;
            }

            context.server().execute(() -> {
                try {
                    // Saving comes before the broadcast, so a failed write jumps to the catch and
                    // no client receives the skin. An exception during sending lands in the same
                    // catch and is logged as a save failure.
                    ServerSkinStorage.saveSkin(context.server(), player.method_5667(), skinData);
                    LOGGER.info("Saved skin for {}", player.method_5667());

                    SkinDataPayload skinPayload = new SkinDataPayload(player.method_5667(), skinData);
                    for (class_3222 online : context.server().method_3760().method_14571()) {
                        ServerPlayNetworking.send(online, skinPayload);
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to save skin for {}", player.method_5667(), e);
                }
            });
        });

        // cape payload
        PayloadTypeRegistry.playC2S().register(UploadCapePayload.ID, UploadCapePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CapeDataPayload.ID, CapeDataPayload.CODEC);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 newPlayer = handler.field_14140;
            // send existing capes to the new player
            for (class_3222 online : server.method_3760().method_14571()) {
                UUID uuid = online.method_5667();
                if (ServerSkinStorage.hasCape(server, uuid)) {
                    try {
                        byte[] data = ServerSkinStorage.loadCape(server, uuid);
                        ServerPlayNetworking.send(newPlayer, new CapeDataPayload(uuid, data));
                    } catch (IOException e) {
                        LOGGER.error("Failed to send cape of {} to new player", uuid, e);
                    }
                }
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(UploadCapePayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            byte[] capeData = payload.data();

            // Same 1,048,576-byte limit as skins, though this warning does not log the size.
            if (capeData.length > 1024 * 1024) {
                LOGGER.warn("Player {} sent cape that is too large", player.method_5477().getString());
                return;
            }

            context.server().execute(() -> {
                try {
                    // Same order as skins: write first, then broadcast, with any failure logged as
                    // a save failure.
                    ServerSkinStorage.saveCape(context.server(), player.method_5667(), capeData);
                    LOGGER.info("Saved cape for {}", player.method_5667());

                    CapeDataPayload capePayload = new CapeDataPayload(player.method_5667(), capeData);
                    for (class_3222 online : context.server().method_3760().method_14571()) {
                        ServerPlayNetworking.send(online, capePayload);
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to save cape for {}", player.method_5667(), e);
                }
            });
        });
    }
}
