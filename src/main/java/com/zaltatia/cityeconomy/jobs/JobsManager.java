package com.zaltatia.cityeconomy.jobs;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The job definitions, kept in memory in file order and stored as a pretty-printed JSON list in
 * config/cityeconomy-jobs.json, which admins may also edit by hand and reload.
 */
public class JobsManager {

    private static final String FILE_NAME = "cityeconomy-jobs.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Replaced whole by a successful load, changed in place only by upsert and delete. A failed
     * load leaves it as it was.
     */
    private static List<JobDefinition> jobs = new ArrayList<>();

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * Reads the job list. A missing file is an empty list. A file that can't be read, isn't a
     * JSON list, or holds a bad or repeated job is refused whole and the old list stays.
     *
     * @return false when the file could not be used.
     */
    public static boolean load() {
        Path path = file();
        if (!Files.exists(path)) {
            jobs = new ArrayList<>();
            CityEconomyMod.LOGGER.info("[cityeconomy] {} not found; no jobs defined", FILE_NAME);
            return true;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonArray()) {
                throw new IllegalStateException("expected a JSON list of jobs");
            }
            List<JobDefinition> loaded = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            int index = 0;
            for (JsonElement element : root.getAsJsonArray()) {
                JobDefinition def = fromJson(element, index);
                String problem = def.validate();
                if (problem != null) {
                    throw new IllegalStateException("job #" + index + " (" + def.id() + "): " + problem);
                }
                if (!seen.add(def.id())) {
                    throw new IllegalStateException("job #" + index + ": id '" + def.id() + "' appears twice");
                }
                loaded.add(def);
                index++;
            }
            jobs = loaded;
            CityEconomyMod.LOGGER.info("[cityeconomy] Loaded {} job(s) from {}", jobs.size(), FILE_NAME);
            return true;
        } catch (IOException | RuntimeException e) {
            // Gson's syntax errors and the checks above are RuntimeExceptions; only the text is
            // logged, as for a corrupt saved-data entry.
            CityEconomyMod.LOGGER.error("[cityeconomy] Could not read {}: {}; keeping the {} job(s) loaded before",
                    FILE_NAME, e.toString(), jobs.size());
            return false;
        }
    }

    /**
     * id and name are required; the rest default to the admin editor's blank form (no
     * description, salary 0, unlimited, paper icon).
     */
    private static JobDefinition fromJson(JsonElement element, int index) {
        if (!element.isJsonObject()) {
            throw new IllegalStateException("job #" + index + " is not a JSON object");
        }
        JsonObject o = element.getAsJsonObject();
        return new JobDefinition(
                string(o, "id", null),
                string(o, "name", null),
                string(o, "description", ""),
                o.has("salary") ? o.get("salary").getAsLong() : 0L,
                o.has("capacity") ? o.get("capacity").getAsInt() : -1,
                string(o, "icon", "minecraft:paper"));
    }

    private static String string(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    /** Writes the current list, keeping its order. A failure is logged; the list in memory stays. */
    private static void save() {
        JsonArray array = new JsonArray();
        for (JobDefinition def : jobs) {
            JsonObject o = new JsonObject();
            o.addProperty("id", def.id());
            o.addProperty("name", def.name());
            o.addProperty("description", def.description());
            o.addProperty("salary", def.salary());
            o.addProperty("capacity", def.capacity());
            o.addProperty("icon", def.icon());
            array.add(o);
        }
        try {
            Files.writeString(file(), GSON.toJson(array) + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            CityEconomyMod.LOGGER.error("[cityeconomy] Could not write {}: {}", FILE_NAME, e.toString());
        }
    }

    /** All jobs in file order. The list is a copy. */
    public static List<JobDefinition> all() {
        return List.copyOf(jobs);
    }

    public static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (JobDefinition def : jobs) {
            ids.add(def.id());
        }
        return ids;
    }

    /** The job with this id, or null. */
    public static JobDefinition get(String id) {
        for (JobDefinition def : jobs) {
            if (def.id().equals(id)) {
                return def;
            }
        }
        return null;
    }

    public static boolean exists(String id) {
        return get(id) != null;
    }

    public static int count() {
        return jobs.size();
    }

    /** Replaces the job with the same id where it stands, or appends a new one; then writes the file. */
    public static void upsert(JobDefinition def) {
        boolean replaced = false;
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.get(i).id().equals(def.id())) {
                jobs.set(i, def);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            jobs.add(def);
        }
        save();
        CityEconomyMod.LOGGER.info("[cityeconomy] Job '{}' {}", def.id(), replaced ? "updated" : "created");
    }

    /** Removes the job and writes the file; an unknown id changes nothing. */
    public static void delete(String id) {
        if (jobs.removeIf(def -> def.id().equals(id))) {
            save();
            CityEconomyMod.LOGGER.info("[cityeconomy] Job '{}' deleted", id);
        }
    }
}
