/*
 * Builds the name-to-class table that each HybridWebView reads when it is constructed: init keys
 * every listed ContextModule class by its HybridModule value.
 */
package me.lanvitia.hybrid;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.lanvitia.hybrid.module.Network;
import ren.qiutu.app.HybridModule;

/**
 * The native modules offered to pages, by their {@link HybridModule} names.
 */
public class ModuleRegistry {

  private static final List<Class<? extends ContextModule>> MODULE_CLASSES =
      Collections.<Class<? extends ContextModule>>singletonList(Network.class);

  private static final Map<String, Class<? extends ContextModule>> modules = new LinkedHashMap<>();

  public static void init(boolean debug) {
    for (Class<? extends ContextModule> type : MODULE_CLASSES) {
      HybridModule module = type.getAnnotation(HybridModule.class);
      // Classes without the annotation are skipped; a repeated name keeps the later class, and a
      // second init only rewrites the same entries.
      if (module != null) {
        modules.put(module.value(), type);
        if (debug) {
          Log.d("ModuleRegistry", "registered module " + module.value() + ": " + type.getName());
        }
      }
    }
  }

  static Map<String, Class<? extends ContextModule>> getModules() {
    // Returns the live map, which is filled only after init.
    return modules;
  }
}
