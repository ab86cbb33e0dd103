package com.beldavel.LLSocialGPGS.util.JSONConverters;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns one Play Games entity into JSON text, from the map that a subclass builds.
 */
public abstract class LLGPGSEntityJSONConverter<T> {

    protected abstract Map<String, Object> getSingleEntityMapRepresentation(T entity);

    public String getSingleEntityJSON(T entity) {
        return new JSONObject(getSingleEntityMapRepresentation(entity)).toString();
    }
}
