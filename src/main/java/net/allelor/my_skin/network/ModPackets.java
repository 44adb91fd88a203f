/*
 * Holds the six channel identifiers, each built with MySkin.id. Every payload's ID wraps one of
 * these, so each channel name is defined only here.
 */
package net.allelor.my_skin.network;

import net.minecraft.class_2960;
import net.allelor.my_skin.MySkin;

public class ModPackets {
    public static final class_2960 C2S_UPLOAD_SKIN  = MySkin.id("upload_skin");
    public static final class_2960 S2C_SKIN_DATA    = MySkin.id("skin_data");
    public static final class_2960 C2S_CHANGE_MODEL = MySkin.id("change_model");
    public static final class_2960 S2C_MODEL_DATA   = MySkin.id("model_data");
    public static final class_2960 C2S_UPLOAD_CAPE  = MySkin.id("upload_cape");
    public static final class_2960 S2C_CAPE_DATA    = MySkin.id("cape_data");
}
