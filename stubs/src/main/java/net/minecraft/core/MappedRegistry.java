// Stand-in for Minecraft's MappedRegistry: an open registry in insertion order whose tags come from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Never refuses a registration after startup, since this stub has no frozen state. Minecraft's
     * MappedRegistry throws once the registry is frozen.
     */
    void add(ResourceLocation id, T value) {
        if (byId.containsKey(id))
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        byIndex.add(value);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public int getId(T value) {
        return byIndex.indexOf(value);
    }

    @Override
    public boolean isInTag(TagKey<T> tag, T value) {
        ResourceLocation id = byValue.get(value);
        return id != null && tagMembers(tag.location(), new HashSet<>()).contains(id);
    }

    private Set<ResourceLocation> tagMembers(ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> cached = tags.get(tag);
        if (cached != null)
            return cached;
        Set<ResourceLocation> members = new HashSet<>();
        if (!visiting.add(tag))
            return members;
        // Tags are read from classpath JSON the first time they are queried, then cached, whereas
        // Minecraft binds registry tags when data packs load.
        String file = "data/" + tag.getNamespace() + "/tags/" + key.location().getPath() + "/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> urls = MappedRegistry.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean())
                        members.clear();
                    for (JsonElement entry : json.getAsJsonArray("values")) {
                        // Object entries count whether or not they carry "required": false.
                        // Minecraft skips a missing optional entry instead.
                        String ref = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                        if (ref.startsWith("#"))
                            members.addAll(tagMembers(ResourceLocation.parse(ref.substring(1)), visiting));
                        else
                            members.add(ResourceLocation.parse(ref));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag file " + file, e);
        }
        tags.put(tag, members);
        return members;
    }
}
