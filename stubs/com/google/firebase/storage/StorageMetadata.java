// Stand-in for Firebase Storage's StorageMetadata (not the real library): content type and custom
// metadata of an object, stored next to it as JSON (see StorageReference).
package com.google.firebase.storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorageMetadata {

    final String contentType;
    /**
     * Only the content type and custom metadata are kept here. The real StorageMetadata also
     * carries the name, size, creation time and hashes that the server fills in.
     */
    final Map<String, String> customMetadata;

    private StorageMetadata(String contentType, Map<String, String> customMetadata) {
        this.contentType = contentType;
        this.customMetadata = customMetadata;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("contentType", contentType)
                .put("metadata", new JSONObject(customMetadata));
    }

    public static class Builder {

        private String contentType;
        private final Map<String, String> customMetadata = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder setContentType(String type) {
            contentType = type;
            return this;
        }

        public Builder setCustomMetadata(String key, String value) {
            customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType, new LinkedHashMap<>(customMetadata));
        }
    }
}
