/*
 * Converts Sex to and from its JSON string code for Gson, and maps JSON null to Java null.
 */
package net.elsavex.data.service;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.elsavex.data.dto.Sex;

public class SexGsonAdapter extends TypeAdapter<Sex> {

    @Override
    public void write(JsonWriter out, Sex sex) throws IOException {
        if(sex == null) {
            out.nullValue();
        }
        else {
            out.value(sex.getCode());
        }
    }

    @Override
    public Sex read(JsonReader in) throws IOException {
        // The null token must be consumed with skipValue, or the reader stays on it and the next
        // read fails.
        if(in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        return Sex.fromCode(in.nextString());
    }
}
