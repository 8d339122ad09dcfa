package com.draterex.btprinter.printmodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * A print job sent by the web page: the printer it is meant for ("name"), the page's router and
 * uuid, and the pages with their template ("data").
 */
public class PrintData {
    private String name;
    private String type;
    private String router;
    private String uuid;
    private DataBeanX data;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRouter() {
        return router;
    }

    public String getUuid() {
        return uuid;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /** command language: esc, tspl or cpcl */
        private String type;
        private String businessType;
        /** the template, a JSON array of labelled elements, kept as sent */
        private JsonElement model;
        /** one entry per page */
        private List<DataBean> data;

        public String getType() {
            return type;
        }

        public String getBusinessType() {
            return businessType;
        }

        public JsonElement getModel() {
            return model;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * The values of one page. Template elements look their values up by key in this object, so
         * every key the page sent is kept; id, deliveryId and waitTime are read from it.
         */
        @JsonAdapter(DataBean.Adapter.class)
        public static class DataBean {
            private final JsonObject values;

            DataBean(JsonObject values) {
                this.values = values == null ? new JsonObject() : values;
            }

            public String getId() {
                return getString("id");
            }

            public String getDeliveryId() {
                return getString("deliveryId");
            }

            public int getWaitTime() {
                JsonElement element = values.get("waitTime");
                if (element == null || element.isJsonNull()) {
                    return 0;
                }
                try {
                    return element.getAsInt();
                } catch (RuntimeException e) {
                    return 0;
                }
            }

            public void setWaitTime(int waitTime) {
                values.addProperty("waitTime", waitTime);
            }

            private String getString(String key) {
                JsonElement element = values.get(key);
                if (element == null || element.isJsonNull()) {
                    return null;
                }
                return element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }

            static class Adapter extends TypeAdapter<DataBean> {
                @Override
                public void write(JsonWriter out, DataBean value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    com.google.gson.internal.Streams.write(value.values, out);
                }

                @Override
                public DataBean read(JsonReader in) throws IOException {
                    JsonElement element = JsonParser.parseReader(in);
                    if (element == null || element.isJsonNull()) {
                        return null;
                    }
                    return new DataBean(element.isJsonObject() ? element.getAsJsonObject() : new JsonObject());
                }
            }
        }
    }
}
