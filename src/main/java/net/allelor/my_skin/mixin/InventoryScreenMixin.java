/*
 * Adds one extra clickable widget to the screen after its method_25426 runs, and handles mouse
 * buttons 0 and 1 on it. Button 0 opens a file picker through FileDialogUtil. With the shift bit
 * set, the chosen file's bytes are sent as an UploadCapePayload. Without it, the path is first
 * saved with SkinConfig and then sent as an UploadSkinPayload. Button 1 reads the local player's
 * own entry, passes its model through SkinModelState.toggle and sends a ChangeModelPayload. The
 * second injection calls method_41843 after method_64510, so the offsets taken from field_2776 and
 * field_2800 are applied again.
 */
package net.allelor.my_skin.mixin;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1661;
import net.minecraft.class_1723;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_344;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_7920;
import net.minecraft.class_8666;
import net.allelor.my_skin.FileDialogUtil;
import net.allelor.my_skin.MySkin;
import net.allelor.my_skin.SkinConfig;
import net.allelor.my_skin.SkinModelState;
import net.allelor.my_skin.network.ChangeModelPayload;
import net.allelor.my_skin.network.UploadCapePayload;
import net.allelor.my_skin.network.UploadSkinPayload;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_490.class)
public abstract class InventoryScreenMixin extends class_465<class_1723> {

    public InventoryScreenMixin(class_1723 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    /**
     * Runs at the tail of method_25426, so the widget is added after the screen's own ones and its
     * position uses field_2776 and field_2800 as they are at that moment.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addCustomButton(CallbackInfo ci) {

        class_2960 skinIcon = MySkin.id("my_skin/my_skin");
        // The same identifier fills all three texture slots, so the widget looks the same in every
        // state.
        class_8666 textures = new class_8666(skinIcon, skinIcon, skinIcon);

        // Placed 25 and 7 pixels from the field_2776/field_2800 origin, 51 wide and 72 high; the
        // press action is empty because clicks are handled by the method_25402 override below.
        class_344 myButton = new class_344(
                this.field_2776 + 25, this.field_2800 + 7, 51, 72, textures,
                btn -> {}, class_2561.method_43473()
        ) {

            @Override
            public boolean method_25402(class_11909 click, boolean doubled) {

                int button = click.comp_4800().comp_4801();

                if (button == 0) { // ЛКМ: с Shift — плащ, без — скин

                    // Tests only the lowest bit of the modifier value: a value of 3 takes the cape
                    // branch, while 2 or 0 takes the skin branch.
                    boolean isShift = (click.comp_4797() & 1) != 0;

                    if (isShift) {
                        // Inside the callback, the whole chosen file is read into memory; if the
                        // read throws, the error is logged and nothing is sent.
                        FileDialogUtil.openSkinPicker(path -> {
                            try {
                                byte[] data = Files.readAllBytes(path);
                                ClientPlayNetworking.send(new UploadCapePayload(data));
                                MySkin.LOGGER.info("Cape selected: {}", path);
                            } catch (IOException e) {
                                MySkin.LOGGER.error("Failed to send cape", e);
                            }
                        });

                    } else {
                        FileDialogUtil.openSkinPicker(path -> {
                            try {
                                // The skin is saved before the file is read, so if saveSkin
                                // throws, the upload is skipped as well; the cape branch has no
                                // save step.
                                SkinConfig.saveSkin(path);
                                byte[] data = Files.readAllBytes(path);
                                ClientPlayNetworking.send(new UploadSkinPayload(data));
                            } catch (IOException e) {
                                MySkin.LOGGER.error("Failed to save skin", e);
                            }
                        });
                    }

                    // Returns true whether or not a file is later picked or sent.
                    return true;
                } else if (button == 1) { // ПКМ: переключение модели
                    var client = class_310.method_1551();
                    // If either value is null, no packet is sent, but the sound below still plays
                    // and the click still returns true.
                    if (client.field_1724 != null && client.field_1724.field_3944 != null) {
                        var entry = client.field_1724.field_3944
                                .method_2871(client.field_1724.method_5667());
                        if (entry != null) {
                            // The model sent is the toggle of the one this entry currently
                            // reports, so successive clicks flip back and forth.
                            class_7920 original = entry.method_52810().comp_1629();
                            class_7920 newModel = SkinModelState.toggle(original);
                            ClientPlayNetworking.send(new ChangeModelPayload(newModel));
                        }
                    }
                    // Звук нажатия кнопки
                    this.method_25354(class_310.method_1551().method_1483());
                    return true;
                }

                // Делегируем все остальные кнопки
                return super.method_25402(click, doubled);
            }

            // Accepts only buttons 0 and 1, the two that method_25402 above handles itself.
            @Override
            protected boolean method_25351(class_11910 input) {
                int button = input.comp_4801();
                return button == 0 || button == 1;
            }
        };

        // Every call of method_25426 builds and adds a new widget instance.
        this.method_37063(myButton);
    }

    /**
     * Injected at the tail, so method_41843 runs after method_64510 has finished its own work.
     */
    @Inject(method = "method_64510", at = @At("TAIL"))
    private void onToggleRecipeBook(CallbackInfo ci) {
        // Пересоздаём виджеты, чтобы кнопка сдвинулась вместе с рецептной книгой
        this.method_41843();
    }
}
