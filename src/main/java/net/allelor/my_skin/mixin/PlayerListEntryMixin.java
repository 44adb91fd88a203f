/*
 * Rewrites the class_8685 returned by class_640's method_52810 when SkinConfig holds a skin or
 * cape for the entry's id, or SkinModelState holds a model for it. Each slot is replaced on its
 * own, and any slot with no registration keeps the returned value. The last component is carried
 * over unchanged.
 */
package net.allelor.my_skin.mixin;

import java.util.UUID;

import net.minecraft.class_12079;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_7920;
import net.minecraft.class_8685;
import net.allelor.my_skin.SkinConfig;
import net.allelor.my_skin.SkinModelState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_640.class)
public class PlayerListEntryMixin {

    /**
     * Runs at RETURN so the value to wrap can be read from cir; replacing it with setReturnValue
     * needs cancellable = true.
     */
    @Inject(method = "method_52810", at = @At("RETURN"), cancellable = true)
    private void overrideSkinModel(CallbackInfoReturnable<class_8685> cir) {
        var client = class_310.method_1551();
        // While field_1724 is null, the returned value passes through untouched.
        if (client.field_1724 == null) return;

        class_640 self = (class_640)(Object)this;
        UUID uuid = self.method_2966().id();

        class_8685 original = cir.getReturnValue();

        class_7920 modelOverride = SkinModelState.getModel(uuid);
        // An override from SkinModelState wins; otherwise the model already in the returned value
        // is kept.
        class_7920 finalModel = modelOverride != null ? modelOverride : original.comp_1629();

        boolean hasSkin = SkinConfig.isRegistered(uuid);
        boolean hasCape = SkinConfig.isCapeRegistered(uuid);

        // With no skin, no cape and no override, the value is left as it is. A cape-only entry
        // still gets a new record, which keeps the original skin.
        if (hasSkin || hasCape || modelOverride != null) {

            // Скин из SkinConfig, если зарегистрирован — иначе Mojang
            class_12079.class_12081 skinTex = hasSkin
                    ? new class_12079.class_12080(SkinConfig.getSkinId(uuid), null)
                    : original.comp_1626();

            // Плащ из SkinConfig если есть, иначе Mojang плащ
            class_12079.class_12081 capeTex = hasCape
                    ? new class_12079.class_12080(SkinConfig.getCapeId(uuid), null)
                    : original.comp_1627();

            // Элитры используют ту же текстуру плаща
            class_12079.class_12081 elytraTex = hasCape
                    ? new class_12079.class_12080(SkinConfig.getCapeId(uuid), null)
                    : original.comp_1628();

            // A new record is built on every matching call; nothing is cached here.
            cir.setReturnValue(new class_8685(
                    skinTex,
                    capeTex,
                    elytraTex,
                    finalModel,
                    original.comp_1630()
            ));
        }
    }
}
