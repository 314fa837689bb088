// Stand-in for Gson's JSON token kinds (the tokens of com.google.gson.stream.JsonToken).
package com.a.a.d;

public enum d_2 {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL,
    END_DOCUMENT
}
