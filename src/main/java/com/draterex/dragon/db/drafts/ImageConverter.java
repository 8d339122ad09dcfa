/*
 * Stores a list of strings in one text column as a greenDAO converter, writing it as a JSON array
 * with Gson and parsing it back. An empty list is saved as null, so it comes back as null rather
 * than as an empty list.
 */
package com.draterex.dragon.db.drafts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ImageConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        TypeToken<List<String>> token = new TypeToken<List<String>>() {
        };
        // 使用TypeToken有优势：可以获取到泛型的类型，以达到返回这个类型List<***>的目的
        List<String> list = new Gson().fromJson(databaseValue, token.getType());
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null || entityProperty.size() == 0) {
            return null;
        }
        // For a list holding a and b, this yields the text ["a","b"].
        return new Gson().toJson(entityProperty);
    }
}
