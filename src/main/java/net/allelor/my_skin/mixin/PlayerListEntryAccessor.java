/*
 * Mixin accessor that lets code outside class_640 replace its field_45607 with a new Supplier of
 * class_8685.
 */
package net.allelor.my_skin.mixin;

import java.util.function.Supplier;

import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_640.class)
public interface PlayerListEntryAccessor {
    @Accessor("field_45607")
    void setTexturesSupplier(Supplier<class_8685> supplier);
}
