/*
 * Generic response wrapper whose payload Gson reads from a JSON field named either "result" or
 * "data", next to BaseBean's fields.
 */
package com.elronor.foundation.http;

import com.google.gson.annotations.SerializedName;

public class ResponseBean<T> extends BaseBean {
  @SerializedName(value = "result", alternate = {"data"})
  public T result;

  @Override
  public String toString() {
    return "ResponseBean{" +
      "result=" + result +
      ", parentMembers={" + super.toString() +
      '\'' +
      '}' +
      '}';
  }
}
