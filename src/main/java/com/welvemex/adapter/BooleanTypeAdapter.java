/*
 * Gson adapter that turns a JSON boolean, number, null or string into a Boolean by peeking at the
 * next token and picking a reader for its type. Writing passes the value straight through.
 */
package com.welvemex.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads the server's booleans, which come as true/false, 1/0 or their text ("true", "1", "yes"). */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // Any nonzero integer is true, so 2 reads as true and 0 as false.
                return in.nextInt() != 0;
            case NULL:
                in.nextNull();
                // The null token is consumed and read as false, so this adapter never yields a
                // null Boolean.
                return false;
            default:
                // Any other text is false, for example "no" or "0".
                String text = in.nextString().trim();
                return text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("yes");
        }
    }
}
