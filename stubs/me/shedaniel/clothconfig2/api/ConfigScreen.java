// Stand-in for Cloth Config's screen: a tab per category with its entries, Save (refused while an
// entry is flagged) hands each value to its save consumer and runs the saving runnable, Cancel
// changes nothing; both return to the parent screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_2561;

final class ConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private ConfigCategory selected;

    ConfigScreen(class_437 parent, class_2561 title, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = new ArrayList<>(categories);
        this.savingRunnable = savingRunnable;
        this.selected = this.categories.get(0);
    }

    @Override
    protected void method_25426() {
        int tabWidth = (field_22789 - 20) / categories.size();
        for (int i = 0; i < categories.size(); i++) {
            ConfigCategory category = categories.get(i);
            class_4185 tab = method_37063(class_4185.method_46430(category.name, button -> {
                selected = category;
                init(field_22787, field_22789, field_22790);
            }).method_46434(10 + i * tabWidth, 30, tabWidth - 4, 20).method_46431());
            tab.field_22763 = category != selected;
        }
        int y = 60;
        for (ConfigEntry<?> entry : selected.entries) {
            entry.widget.x = field_22789 / 2 + 10;
            entry.widget.y = y;
            method_37063(entry.widget);
            y += 24;
        }
        // Cancel returns at once here; Cloth Config first asks to confirm when an entry has been
        // edited.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 154, field_22790 - 28, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> save())
                .method_46434(field_22789 / 2 + 4, field_22790 - 28, 150, 20).method_46431());
    }

    private void save() {
        if (categories.stream().flatMap(category -> category.entries.stream()).anyMatch(entry -> entry.error() != null)) {
            return;
        }
        for (ConfigCategory category : categories) {
            category.entries.forEach(ConfigEntry::save);
        }
        savingRunnable.run();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF101418);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);
        for (ConfigEntry<?> entry : selected.entries) {
            String error = entry.error();
            context.method_51439(field_22793, entry.name, 20, entry.widget.y + 6, error == null ? 0xFFE0E0E0 : 0xFFFF5555, false);
            if (error != null) {
                context.method_51433(field_22793, error, entry.widget.x + entry.widget.width + 6, entry.widget.y + 6, 0xFFFF5555, false);
            }
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
