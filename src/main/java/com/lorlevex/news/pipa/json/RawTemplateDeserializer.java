/*
 * Gson hook that builds a RawAction.RawTemplate by deserializing a JSON element as
 * JsonRawTemplate, and maps bare primitives to null.
 */
package com.lorlevex.news.pipa.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RawTemplateDeserializer implements JsonDeserializer<RawAction.RawTemplate> {
    @Override
    public RawAction.RawTemplate deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // A string or number here yields no template rather than a parse error.
        if(jsonElement.isJsonPrimitive()) {
            return null;
        }

        RawAction.RawTemplate template = context.deserialize(jsonElement, JsonRawTemplate.class);
        return template;
    }
}
