/* Stand-in for Minecraft's inventory screen (class_490, not served here) in a 427x240 window; the recipe book moves it right. */
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    private boolean recipeBookOpen;

    public class_490() {
        super(new class_1723(), new class_1661(), class_2561.method_43473());
    }

    @Override
    public void method_25426() {
        field_2776 = left();
        field_2800 = (240 - 166) / 2;
    }

    public void method_64510() {
        recipeBookOpen = !recipeBookOpen;
        field_2776 = left();
    }

    private int left() {
        return recipeBookOpen ? 177 + (427 - 176 - 200) / 2 : (427 - 176) / 2;
    }
}
