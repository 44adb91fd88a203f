/*
 * Checks that the first toggle after reset flips its argument, with null giving field_41122. Later
 * toggles ignore the argument and flip the stored model: field_41122 gives field_41123, then
 * field_41122, then field_41123.
 */
package net.allelor.my_skin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.class_7920;

class SkinModelStateTest {
    @Test
    void toggleStartsFromTheOriginalOnlyAfterReset() {
        SkinModelState.reset();
        assertEquals(class_7920.field_41123, SkinModelState.toggle(class_7920.field_41122));
        assertEquals(class_7920.field_41122, SkinModelState.toggle(class_7920.field_41122));
        assertEquals(class_7920.field_41123, SkinModelState.toggle(class_7920.field_41123));
        SkinModelState.reset();
        assertEquals(class_7920.field_41122, SkinModelState.toggle(class_7920.field_41123));
        SkinModelState.reset();
        assertEquals(class_7920.field_41122, SkinModelState.toggle(null));
    }
}
