// Stand-in for Minecraft's Text (class_2561): literal or translatable text (translations from assets/*/lang/en_us.json on the class path).
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class class_2561 {
    private static Map<String, String> translations;

    private final String text;
    private final boolean translatable;

    private class_2561(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, false);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true);
    }

    /** The literal, or the translation of the key (the key itself when no lang file has it). */
    public String getString() {
        // Unlike Minecraft, which looks a translatable key up in the language it has loaded from
        // its resource packs, this stub always uses the en_us.json files found on the class path.
        // It reads them once, on the first lookup, and keeps them for the rest of the run, so a
        // lang file added later is never seen.
        return translatable ? translations().getOrDefault(text, text) : text;
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2561 t && t.translatable == translatable && t.text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 2 + (translatable ? 1 : 0);
    }

    /** Every class path root (directories and jars, also those reached through the class loader). */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            Set<File> roots = new LinkedHashSet<>();
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (!entry.isEmpty()) roots.add(new File(entry));
            }
            try {
                ClassLoader cl = class_2561.class.getClassLoader();
                for (Enumeration<URL> urls = cl.getResources("assets"); urls.hasMoreElements(); ) {
                    String u = urls.nextElement().toString();
                    if (u.startsWith("file:")) {
                        roots.add(new File(new URI(u)).getParentFile());
                    } else if (u.startsWith("jar:file:")) {
                        roots.add(new File(new URI(u.substring(4, u.indexOf("!/")))));
                    }
                }
            } catch (Exception e) {
                // only the java.class.path entries then
            }
            for (File root : roots) {
                try {
                    loadFrom(root);
                } catch (Exception e) {
                    // an unreadable class path entry holds no translations
                }
            }
        }
        return translations;
    }

    private static void loadFrom(File entry) throws Exception {
        if (entry.isDirectory()) {
            File[] namespaces = new File(entry, "assets").listFiles(File::isDirectory);
            if (namespaces == null) return;
            for (File ns : namespaces) {
                File lang = new File(ns, "lang/en_us.json");
                if (lang.isFile()) {
                    try (Reader r = Files.newBufferedReader(lang.toPath(), StandardCharsets.UTF_8)) {
                        read(r);
                    }
                }
            }
        } else if (entry.isFile() && entry.getName().endsWith(".jar")) {
            try (ZipFile zip = new ZipFile(entry)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    String n = e.getName();
                    if (n.startsWith("assets/") && n.endsWith("/lang/en_us.json") && n.split("/").length == 4) {
                        try (InputStream in = zip.getInputStream(e)) {
                            read(new InputStreamReader(in, StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        }
    }

    private static void read(Reader r) {
        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
        o.entrySet().forEach(en -> translations.put(en.getKey(), en.getValue().getAsString()));
    }
}
