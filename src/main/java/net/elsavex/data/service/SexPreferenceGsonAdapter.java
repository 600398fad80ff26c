/*
 * Gson adapter that writes a SexPreference as its code string and reads it back through fromCode,
 * with null going both ways.
 */
package net.elsavex.data.service;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.elsavex.data.dto.SexPreference;

public class SexPreferenceGsonAdapter extends TypeAdapter<SexPreference> {

    @Override
    public void write(JsonWriter out, SexPreference sexPreference) throws IOException {
        if(sexPreference == null) {
            out.nullValue();
        }
        else {
            out.value(sexPreference.getCode());
        }
    }

    @Override
    public SexPreference read(JsonReader in) throws IOException {
        // A JSON null is consumed here and yields null; any other token must be a string that
        // fromCode resolves.
        if(in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        return SexPreference.fromCode(in.nextString());
    }
}
